/*
 * A focusable Label that tracks a pressed state, uses the theme's selected style while pressed and
 * notifies its own ActionListeners on release. FIRE key presses and pointer presses move it to
 * pressed. The matching releases move it to released and fire the action, and onPress does both at
 * once. Painting and preferred size both come from the ResourceManager's renderer.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class Button extends Label{
	 /**
	  * Holds listeners added through addListener; fireAction dispatches one ActionEvent to them
	  * after the superclass's own handling.
	  */
	 private EventDispatcher listeners;
	 // 0 released, 1 pressed, 2 normal
	 private int state;
	 private Bitmap iconNormal, iconFocus;
	 private static String typeName = "Button";

	 public Button() {
	  this("");
	 }

	 public Button(String text) {
	  this(text, null);
	 }

	 public Button(String text, Bitmap image) {
	  super(text);
	  this.listeners = new EventDispatcher();
	  this.state = 2;
	  this.setFocusable(true);
	  this.setIcon(image);
	  this.iconNormal = image;
	  // Both icons start as the constructor image until a setter replaces one.
	  this.iconFocus = image;
	 }

	 final void setStateReleased() {
	  this.state = 0;
	 }

	 final void setStateNormal() {
	  this.state = 2;
	 }

	 protected String getTypeName() {
	  return typeName;
	 }

	 public final int getState() {
	  return this.state;
	 }
	 
	 public final Bitmap getIconNormal() {
	  return this.iconNormal;
	 }

	 public final Bitmap getIconFocus() {
	  return this.iconFocus;
	 }
	 
	 public final void setIconFocus(Bitmap iconFocus) {
	  this.iconFocus = iconFocus;
	  // Marked dirty before repaint so the renderer redraws with the new icon.
	  this.setDirty(true);
	  this.repaint();
	 }
	 
	 public final void setIconNormal(Bitmap iconNormal) {
	  this.iconNormal = iconNormal;
	  this.setDirty(true);
	  this.repaint();
	 }
	 public final void addListener(ActionListener listener) {
	  this.listeners.add(listener);
	 }

	 public void paintLabel(Graphics g) {
	  ResourceManager.getInstance().getRenderer().paintLabel(g, this);
	 }

	 protected Dimension computePreferredSize() {
	  return ResourceManager.getInstance()
	    .getRenderer().measure(this);
	 }

	 /**
	  * Only the pressed state uses the selected style; released and normal both use the label's
	  * usual style.
	  */
	 protected final Style getCurrentStyle() {
	  if (this.state != 1) {
	   return super.getCurrentStyle();
	  } else {
	   return this.getStyle().getTheme().getSelectedStyle();
	  }
	 }

	 void fireAction() {
	  super.fireAction();
	  this.listeners.dispatch(new ActionEvent(this));
	 }

	 final void press() {
	  if (this.isFocusable()) {
	   this.state = 1;
	   this.repaint();
	  }
	 }

	 /**
	  * Does nothing for an unfocusable button, so removing focusability also stops actions. A
	  * release leaves state 0, not normal.
	  */
	 void release() {
	  if (this.isFocusable()) {
	   this.state = 0;
	   this.repaint();
	   this.fireAction();
	  }
	 }

	 public final void onKeyPressed(int keyCode) {
	  // Only the FIRE key action presses the button, and key repeat does nothing.
	  if (Platform.getInstance().getKeyAction(keyCode) == Canvas.FIRE) {
	   this.press();
	  }
	 }

	 public final void onKeyReleased(int keyCode) {
	  if (Platform.getInstance().getKeyAction(keyCode) == Canvas.FIRE) {
	   this.release();
	  }
	 }

	 public final void onKeyRepeat(int keyCode) {
	 }

	 protected final void onPress() {
	  this.press();
	  this.release();
	 }

	 protected final boolean isSelectable() {
	  return true;
	 }

	 public final void onPointerPressed(int x, int y) {
	  this.press();
	 }

	 public final void onPointerReleased(int x, int y) {
	  this.release();
	 }
	}

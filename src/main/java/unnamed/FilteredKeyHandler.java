/*
 * Passes key presses and releases on to KeyHandler, except those whose game action is LEFT or
 * RIGHT.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class FilteredKeyHandler extends KeyHandler {
	 FilteredKeyHandler(ToggleWidget target, Surface root) {
	  super(root);
	 }

	 // the LEFT and RIGHT key actions are not passed on
	 public final void keyPressed(int keyCode) {
	  if (Platform.getInstance().getKeyAction(keyCode) != Canvas.LEFT && 
	    Platform.getInstance().getKeyAction(keyCode) != Canvas.RIGHT) {
	   super.keyPressed(keyCode);
	  }
	 }

	 /**
	  * Uses the same filter as keyPressed, so the base handler never sees a LEFT or RIGHT release
	  * without its press.
	  */
	 public final void keyReleased(int keyCode) {
	  if (Platform.getInstance().getKeyAction(keyCode) != Canvas.LEFT && 
	    Platform.getInstance().getKeyAction(keyCode) != Canvas.RIGHT) {
	   super.keyReleased(keyCode);
	  }
	 }
	}

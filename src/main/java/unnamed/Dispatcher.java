package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A top-level form: owns the focus, the commands and their listener, the renderables it animates,
 * and the relayout of its tree. show() makes the platform display it.
 */
public class Dispatcher extends Container {
	private Component focused;
	private final Vector renderables = new Vector();
	private final Vector commands = new Vector();
	private Renderer renderer = ResourceManager.getInstance().getRenderer();
	private ActionListener listener;
	private Command lastCommand;
	private boolean cyclic = true;
	private String id, flags;

	public Dispatcher() {
		// Under BorderLayout, addComponent throws, so children must be added with a constraint.
		super(new BorderLayout());
	}

	/** Lays the whole tree out again, twice so that wrapped text is measured at its new width. */
	public void relayout() {
		layoutChildren();
		layoutChildren();
		repaint();
	}

	public void show() {
		Platform.getInstance().show(this);
	}

	public Component getFocused() {
		return focused;
	}

	public void setFocused(Component focused) {
		// Null clears the focus.
		this.focused = focused;
		repaint();
	}

	/** What the user acts on: the focused component, or the splash while it is displayed. */
	public Object getContent() {
		Dispatcher shown = Platform.getInstance().getCurrent();
		return shown instanceof Splash ? shown : focused;
	}

	/** The index of a direct child, or -1. */
	public int indexOf(Component c) {
		for (int i = 0; i < getComponentCount(); i++)
			if (getComponent(i) == c)
				return i;
		return -1;
	}

	public void addRenderable(Renderable r) {
		// A renderable held already is not added twice, but it is still marked and repainted.
		if (!renderables.contains(r))
			renderables.addElement(r);
		((Component) r).renderable = true;
		repaint();
	}

	public void removeRenderable(Renderable r) {
		renderables.removeElement(r);
		((Component) r).renderable = false;
		repaint();
	}

	boolean isAnimated() {
		return !renderables.isEmpty();
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public void paintComponents(Graphics g) {
		super.paintComponents(g);
		for (int i = 0; i < renderables.size(); i++)
			renderer.draw(g, (Component) renderables.elementAt(i));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** Time to live in ms as a decimal string; a leading '0' means the screen is not kept. */
	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/** A command already held is not added again, as in lcdui. */
	public void addCommand(Command command) {
		if(!commands.contains(command)) {
			commands.addElement(command);
		}
	}

	Vector getCommands() {
		return commands;
	}

	public Command getLastCommand() {
		return lastCommand;
	}

	void fireCommand(Command command) {
		// The last command is recorded even when no listener is set.
		lastCommand = command;
		if (listener != null)
			listener.handleCommand(new ActionEvent(command));
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Arrow keys move the focus unless the focused component uses them; other keys go to it. */
	void keyPressed(int keyCode) {
		// Only negative key codes are mapped to game actions; others reach the focused component
		// as plain keys.
		int action = keyCode < 0 ? Platform.getInstance().getKeyAction(keyCode) : 0;
		boolean arrow = action == Canvas.UP || action == Canvas.DOWN || action == Canvas.LEFT || action == Canvas.RIGHT;
		// The focused component gets the arrow first; focus moves only when it declines or nothing
		// is focused.
		if (arrow && (focused == null || !focused.traverse(action)))
			moveFocus(action == Canvas.DOWN || action == Canvas.RIGHT);
		else if (!arrow && focused != null)
			focused.onKeyPressed(keyCode);
	}

	void keyReleased(int keyCode) {
		if (focused != null)
			focused.onKeyReleased(keyCode);
	}

	/** Moves the focus to the next or previous focusable component, depth first. */
	void moveFocus(boolean forward) {
		Vector all = new Vector();
		collectFocusable(this, all);
		if (all.isEmpty())
			return;
		int i = all.indexOf(focused);
		// With no focus, or focus outside the list, the first focusable is chosen in either
		// direction.
		i = i < 0 ? 0 : i + (forward ? 1 : -1);
		if (i < 0 || i >= all.size()) {
			if (!cyclic)
				return;
			// Wraps around, e.g. with 3 focusable, forward from 2 gives 0 and back from 0 gives 2.
			i = (i + all.size()) % all.size();
		}
		setFocused((Component) all.elementAt(i));
	}

	private static void collectFocusable(Container parent, Vector all) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			// A focusable container is listed before its own children.
			if (c.isFocusable())
				all.addElement(c);
			if (c instanceof Container)
				collectFocusable((Container) c, all);
		}
	}
}

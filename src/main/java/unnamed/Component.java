package unnamed;

import java.util.Vector;

/**
 * Base of every component: bounds relative to the parent, style, focus, visibility, and the key,
 * pointer, paint and size hooks that subclasses override.
 */
public class Component {
	private int x, y, width, height;
	/**
	 * Each component starts with the theme's style at construction.
	 */
	private Resource style = ResourceManager.getInstance().getTheme().getStyle();
	private Container parent;
	private boolean focusable, visible = true, enabled = true, initialized;
	/** Set while a Dispatcher animates this component as a Renderable. */
	boolean renderable;
	/** The running NetworkTasks, shared by every container. */
	private static Vector tasks;

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void requestFocus() {
		Dispatcher f = getForm();
		if (f != null)
			f.setFocused(this);
	}

	public boolean hasFocus() {
		Dispatcher f = getForm();
		return f != null && f.getFocused() == this;
	}

	public void setStyle(Resource style) {
		this.style = style;
	}

	public Resource getStyle() {
		return style;
	}

	protected void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The form at the top of this component's tree, or null while it is not in one. */
	public Dispatcher getForm() {
		Component root = this;
		while (root.parent != null)
			root = root.parent;
		// A tree whose root is a plain Container has no form.
		return root instanceof Dispatcher ? (Dispatcher) root : null;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	int getAbsoluteX() {
		// Adds the x of every ancestor, e.g. x 5 inside a parent at 20 gives 25.
		return parent == null ? x : x + parent.getAbsoluteX();
	}

	int getAbsoluteY() {
		return parent == null ? y : y + parent.getAbsoluteY();
	}

	public int getHorizontalPadding() {
		return style.getHorizontalPadding();
	}

	public int getVerticalPadding() {
		return style.getVerticalPadding();
	}

	public int getPreferredWidth() {
		return getContentSize().getWidth();
	}

	public int getPreferredHeight() {
		return getContentSize().getHeight();
	}

	public Container getParent() {
		return parent;
	}

	public void setParent(Container parent) {
		this.parent = parent;
	}

	/** A plain component never scrolls; Container answers from its scroll flags. */
	public boolean isScrollable() {
		return false;
	}

	public boolean isInitialized() {
		return initialized;
	}

	void updateComponents() {
		initialized = true;
	}

	void disposeComponents() {
		initialized = false;
	}

	public boolean isRenderable() {
		return renderable;
	}

	/** After a change of size: the form this component is in lays out again. */
	void resized() {
		Dispatcher f = getForm();
		if (f != null)
			f.relayout();
	}

	public void repaint() {
		Platform.getInstance().repaint();
	}

	/**
	 * Paints this component and its children inside its bounds. With clear set the bounds are
	 * first filled with the style's background.
	 */
	void paint(Graphics g, boolean clear) {
		if (!visible)
			return;
		// The clip is saved so that it can be restored once the children have painted.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		// clipRect intersects with the current clip, so this component and its children cannot
		// draw outside its bounds.
		g.clipRect(x, y, width, height);
		if (clear) {
			g.setColor(style.getBackground());
			g.fillRect(x, y, width, height);
		}
		paint(g);
		paintComponents(g);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** Paints the component itself, in its parent's coordinates. */
	public void paint(Graphics g) {
	}

	/** Paints the children; only containers have any. */
	public void paintComponents(Graphics g) {
	}

	public int getIndex() {
		for (int i = 0; parent != null && i < parent.getComponentCount(); i++)
			if (parent.getComponent(i) == this)
				return i;
		// Without a parent, or when not found, the result is 0, the same as for the first child.
		return 0;
	}

	/** Hit test in screen coordinates. */
	public boolean containsPoint(int px, int py) {
		int ax = getAbsoluteX(), ay = getAbsoluteY();
		// Half open: a point at ax + width or ay + height is outside.
		return px >= ax && py >= ay && px < ax + width && py < ay + height;
	}

	public void pointerReleased(int x, int y) {
		onPointerReleased(x, y);
	}

	public void onPointerReleased(int x, int y) {
	}

	public boolean isPointerBlocked() {
		// A disabled component blocks the pointer.
		return !enabled;
	}

	public void onKeyPressed(int keyCode) {
	}

	public void onKeyReleased(int keyCode) {
	}

	/**
	 * Offers an arrow key (a Canvas game action) to the focused component before focus moves;
	 * returns true if the component used it.
	 */
	boolean traverse(int action) {
		return false;
	}

	protected String describe() {
		return "bounds = " + x + "," + y + " " + width + "x" + height;
	}

	/** The size this component wants: its layout's for containers, else computePreferredSize. */
	public Dimension getContentSize() {
		return getLayoutData();
	}

	protected Dimension getLayoutData() {
		return computePreferredSize();
	}

	protected Dimension computePreferredSize() {
		// A plain component wants only its padding.
		return new Dimension(getHorizontalPadding(), getVerticalPadding());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabledState(boolean enabled) {
		this.enabled = enabled;
	}

	// Only NetworkTask calls the members below, and nothing in the program runs one.

	static Vector getTasks(Container container) {
		// The container argument is unused; every caller gets the one shared static Vector.
		return tasks;
	}

	static void setTasks(Container container, Vector list) {
		tasks = list;
	}

	void transition(Component from, Component to) {
		repaint();
	}

	void onTasksFinished() {
		repaint();
	}
}

package unnamed;

/**
 * Places the children of a Container and says how much room they need.
 */
public interface LayoutManager {
	/**
	 * Sets each child's bounds inside the parent.
	 */
	void layoutChildren(Container parent);

	Dimension getPreferredSize(Container parent);

	void addLayoutComponent(Object constraint, Component c, Container parent);

	void removeLayoutComponent(Component c);

	Object getConstraint(Component c);
}

package unnamed;

/**
 * A layout that keeps no constraints.
 */
public abstract class Layout implements LayoutManager {
	public void addLayoutComponent(Object constraint, Component c, Container parent) {
	}

	public void removeLayoutComponent(Component c) {
	}

	/**
	 * Always null, since these layouts keep nothing per child.
	 */
	public Object getConstraint(Component c) {
		return null;
	}
}

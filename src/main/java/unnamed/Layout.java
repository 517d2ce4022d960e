package unnamed;

/**
 * A layout that keeps no constraints.
 */
public abstract class Layout implements LayoutManager {
	public void addLayoutComponent(Object constraint, Container c, TaskScheduler parent) {
	}

	public void removeLayoutComponent(Container c) {
	}

	public Object getConstraint(Container c) {
		return null;
	}
}

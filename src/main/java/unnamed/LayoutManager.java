package unnamed;

/**
 * Places the children of a TaskScheduler and says how much room they need.
 */
public interface LayoutManager {
	void layoutChildren(TaskScheduler parent);

	Dimension getPreferredSize(TaskScheduler parent);

	void addLayoutComponent(Object constraint, Container c, TaskScheduler parent);

	void removeLayoutComponent(Container c);

	Object getConstraint(Container c);
}

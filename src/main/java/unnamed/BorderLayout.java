/*
 * Places a container's children by the constraint stored for each child in a table keyed by the
 * child. layoutChildren gives every child the inner width before reading its preferred height;
 * "North" children stack downward from the top padding, "South" children stack upward from the
 * bottom padding, and the "Center" child gets the space left between them. A child with any other
 * constraint, or none, gets its width but no position.
 */
package unnamed;

import java.util.Hashtable;

/**
 * "North" and "South" children take their preferred heights at the top and the bottom; the
 * "Center" child takes what is left.
 */
public class BorderLayout extends Layout {
	private final Hashtable constraints = new Hashtable();

	public void addLayoutComponent(Object constraint, Component c, Container parent) {
		constraints.put(c, constraint);
	}

	public void removeLayoutComponent(Component c) {
		constraints.remove(c);
	}

	public Object getConstraint(Component c) {
		return constraints.get(c);
	}

	public void layoutChildren(Container parent) {
		Resource style = parent.getStyle();
		int left = style.getPadding(1), width = parent.getWidth() - parent.getHorizontalPadding();
		int top = style.getPadding(0), bottom = parent.getHeight() - style.getPadding(2);
		Component center = null;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Object where = constraints.get(c);
			// The width is set before the child is measured, so a child whose preferred size reads
			// its own width, as Chooser's does, measures at the width it will get.
			c.setWidth(width);
			int height = c.getContentSize().getHeight();
			if ("North".equals(where)) {
				c.setBounds(left, top, width, height);
				top += height;
			} else if ("South".equals(where)) {
				// The bottom edge moves up before the child is placed. For example, with height
				// 100, no padding, one North child of 20 and one South child of 30, the South
				// child sits at y 70 and Center gets y 20 with height 50.
				bottom -= height;
				c.setBounds(left, bottom, width, height);
			} else if ("Center".equals(where)) {
				// If several children are "Center", only the last one seen is placed.
				center = c;
			}
		}
		if (center != null)
			center.setBounds(left, top, width, bottom - top);
	}

	public Dimension getPreferredSize(Container parent) {
		int width = 0, height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Dimension size = parent.getComponent(i).getContentSize();
			width = Math.max(width, size.getWidth());
			height += size.getHeight();
		}
		return new Dimension(width + parent.getHorizontalPadding(), height + parent.getVerticalPadding());
	}
}

/*
 * Places a container's children left to right at their content sizes, wrapping to a new row before
 * a child would pass the right padding; the same pass either sets their bounds or only measures
 * the total size.
 */
package unnamed;

/**
 * Children at their preferred sizes, left to right, wrapping to a new row where the width ends.
 */
public class FlowLayout extends Layout {
	public void layoutChildren(Container parent) {
		arrange(parent, true);
	}

	public Dimension getPreferredSize(Container parent) {
		return arrange(parent, false);
	}

	private static Dimension arrange(Container parent, boolean apply) {
		Resource style = parent.getStyle();
		int left = style.getPadding(1), right = parent.getWidth() - style.getPadding(3);
		int x = left, y = style.getPadding(0), rowHeight = 0, width = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Dimension size = c.getContentSize();
			// A child first in its row never wraps, so one wider than the room overflows instead.
			if (x > left && x + size.getWidth() > right) {
				x = left;
				y += rowHeight;
				rowHeight = 0;
			}
			if (apply)
				c.setBounds(x, y, size.getWidth(), size.getHeight());
			x += size.getWidth();
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, size.getHeight());
		}
		return new Dimension(width + style.getPadding(3), y + rowHeight + style.getPadding(2));
	}
}

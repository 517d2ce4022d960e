/*
 * One pass, arrange, serves both layout (apply true, which places children) and measuring (apply
 * false, which only adds up sizes). Along the axis each child takes its preferred length plus the
 * gap. Across the axis it fills the inner size, and the largest child's size there gives the
 * breadth.
 */
package unnamed;

/**
 * Children in one line, across (axis 1) or down (axis 2), each stretched over the other
 * direction, with the style's spacing between them.
 */
public class BoxLayout extends Layout {
	private final int axis;

	public BoxLayout(int axis) {
		this.axis = axis;
	}

	public void layoutChildren(Container parent) {
		arrange(parent, true);
	}

	public Dimension getPreferredSize(Container parent) {
		return arrange(parent, false);
	}

	private Dimension arrange(Container parent, boolean apply) {
		Resource style = parent.getStyle();
		boolean across = axis == 1;
		int gap = style.getSpacing(across), outer = style.isOuterSpacing() ? gap : 0;
		int innerWidth = parent.getWidth() - parent.getHorizontalPadding();
		int innerHeight = parent.getHeight() - parent.getVerticalPadding();
		int x = style.getPadding(1) + (across ? outer : 0), y = style.getPadding(0) + (across ? 0 : outer), breadth = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			// Down the axis the width is set before measuring, so that heights that depend on
			// width come out right.
			if (apply && !across)
				c.setWidth(innerWidth);
			Dimension size = c.getContentSize();
			if (apply)
				c.setBounds(x, y, across ? size.getWidth() : innerWidth, across ? innerHeight : size.getHeight());
			if (across) {
				x += size.getWidth() + gap;
				breadth = Math.max(breadth, size.getHeight());
			} else {
				y += size.getHeight() + gap;
				breadth = Math.max(breadth, size.getWidth());
			}
		}
		if (parent.getComponentCount() > 0) {
			// The loop leaves a trailing gap after the last child, and this step trims it down to
			// the outer spacing. For example, with left padding 2, gap 5, no outer spacing and
			// widths 30 and 40, x goes 2, 37, 82, and trimming gives 77.
			x -= across ? gap - outer : 0;
			y -= across ? 0 : gap - outer;
		}
		return across ? new Dimension(x + style.getPadding(3), breadth + parent.getVerticalPadding())
				: new Dimension(breadth + parent.getHorizontalPadding(), y + style.getPadding(2));
	}
}

/*
 * Holds a list of Options and an index into it. LEFT and RIGHT move the index with wraparound; a
 * FIRE key release and a pointer release both step forward. paint() shows the selected option's
 * label between angle markers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Shows one of its options; left and right, or FIRE, change which.
 */
public class SelectBox extends Component {
	private final Vector options = new Vector();
	private int selected;

	public SelectBox() {
		setFocusable(true);
	}

	public void addOption(Option option) {
		options.addElement(option);
	}

	public Object getSelected() {
		return options.elementAt(selected);
	}

	boolean traverse(int action) {
		if (action != Canvas.LEFT && action != Canvas.RIGHT)
			return false;
		// Adding size - 1 steps back one place without going negative: with 3 options, LEFT from 0
		// gives (0 + 2) % 3 = 2, and RIGHT from 2 gives 0.
		selected = (selected + (action == Canvas.LEFT ? options.size() - 1 : 1)) % options.size();
		repaint();
		return true;
	}

	public void onKeyReleased(int keyCode) {
		if (Platform.getInstance().getKeyAction(keyCode) == Canvas.FIRE)
			traverse(Canvas.RIGHT);
	}

	public void onPointerReleased(int x, int y) {
		traverse(Canvas.RIGHT);
	}

	protected Dimension computePreferredSize() {
		// Keeps the width the layout set; the height fits one text line, the padding and a
		// one-pixel border on each side.
		return new Dimension(getWidth(), Renderer.FONT.getHeight() + getVerticalPadding() + 2);
	}

	public void paint(Graphics g) {
		g.setColor(getStyle().getForeground());
		g.drawString("< " + ((Option) getSelected()).getLabel() + " >", getX() + getStyle().getPadding(1) + 1,
				getY() + getStyle().getPadding(0) + 1);
		g.setColor(hasFocus() ? Renderer.FOCUS : 0x888888);
		g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
	}
}

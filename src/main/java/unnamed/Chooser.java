package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list of items, a few rows high, with one selected: up and down move the selection, FIRE or a
 * tap chooses it and tells the listener.
 */
public class Chooser extends Component {
	private static final int ROWS = 5;
	private final Vector items = new Vector();
	private int selected;
	private EventDispatcher listeners = new EventDispatcher();

	public Chooser() {
		setFocusable(true);
	}

	public void addItem(ListItem item) {
		items.addElement(item);
		resized();
	}

	public void setListener(ActionListener listener) {
		// A new dispatcher replaces the old, so only the last listener set is told.
		listeners = new EventDispatcher();
		listeners.add(listener);
	}

	public Object getSelectedItem() {
		return items.isEmpty() ? null : items.elementAt(selected);
	}

	boolean traverse(int action) {
		// UP gives -1 and DOWN gives +1; any other action leaves next equal to selected. It
		// returns false there and at either end, so the form can move focus on instead.
		int next = selected + (action == Canvas.UP ? -1 : action == Canvas.DOWN ? 1 : 0);
		if (next == selected || next < 0 || next >= items.size())
			return false;
		selected = next;
		repaint();
		return true;
	}

	public void onKeyReleased(int keyCode) {
		if (Platform.getInstance().getKeyAction(keyCode) == Canvas.FIRE)
			choose();
	}

	public void onPointerReleased(int x, int y) {
		// The tapped row is the distance below the top padding divided by the row height, plus the
		// first visible row. E.g. rows 14 high, padding 2, a tap 30 below the top and first 0 give
		// row 2.
		int row = first() + (y - getAbsoluteY() - getStyle().getPadding(0)) / rowHeight();
		if (row >= 0 && row < items.size()) {
			selected = row;
			choose();
		}
	}

	private void choose() {
		requestFocus();
		listeners.dispatch(new ActionEvent(this));
	}

	/** A line under the rows, or null for none. */
	String getStatus() {
		return null;
	}

	private static int rowHeight() {
		return Renderer.FONT.getHeight() + 2;
	}

	/** The first row shown, so that the selected one is in view. */
	private int first() {
		// E.g. selected 7 with 5 rows gives 3, so rows 3 to 7 are shown.
		return Math.max(0, selected - ROWS + 1);
	}

	protected Dimension computePreferredSize() {
		// At least one row even when empty, at most ROWS, plus one for a status line.
		int rows = Math.min(Math.max(items.size(), 1), ROWS) + (getStatus() == null ? 0 : 1);
		return new Dimension(getWidth(), rows * rowHeight() + getVerticalPadding());
	}

	public void paint(Graphics g) {
		int x = getX() + getStyle().getPadding(1), y = getY() + getStyle().getPadding(0);
		for (int i = first(); i < items.size() && i < first() + ROWS; i++, y += rowHeight()) {
			if (i == selected) {
				g.setColor(hasFocus() ? Renderer.FOCUS : 0xCCCCCC);
				g.fillRect(getX(), y, getWidth(), rowHeight());
			}
			g.setColor(i == selected && hasFocus() ? 0xFFFFFF : getStyle().getForeground());
			g.drawString(((ListItem) items.elementAt(i)).getValue(), x, y + 1);
		}
		if (getStatus() != null) {
			g.setColor(0x888888);
			g.drawString(getStatus(), x, getY() + getHeight() - getStyle().getPadding(2) - rowHeight() + 1);
		}
	}
}

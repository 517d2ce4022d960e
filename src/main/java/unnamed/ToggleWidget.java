package unnamed;

/**
 * A button with an on and off state that each press flips.
 */
public class ToggleWidget extends Button {
	private final ToggleActionListener toggle = new ToggleActionListener(this);
	private boolean selected;

	public ToggleWidget(String text) {
		super(text);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	/** A release flips the state through the toggle listener, which then fires the action. */
	void release() {
		// A box that is not focusable ignores the release and keeps its state.
		if (isFocusable()) {
			setStateReleased();
			toggle.handleCommand(new ActionEvent(this));
		}
	}

	/** Room for the check mark at the right. */
	protected Dimension computePreferredSize() {
		Dimension size = super.computePreferredSize();
		// Widens by the height to make room for a square mark. A 60 by 20 button becomes 80 by 20.
		return new Dimension(size.getWidth() + size.getHeight(), size.getHeight());
	}

	public void paint(Graphics g) {
		super.paint(g);
		int size = getHeight() - 6;
		g.setColor(getStyle().getForeground());
		// The box sits 3 pixels in from the top and 4 from the right edge. The filled mark sits 2
		// pixels further inside.
		g.drawRect(getX() + getWidth() - size - 4, getY() + 3, size - 1, size - 1);
		if (selected)
			g.fillRect(getX() + getWidth() - size - 2, getY() + 5, size - 4, size - 4);
	}
}

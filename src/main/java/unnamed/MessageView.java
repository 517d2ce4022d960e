package unnamed;

/**
 * The chat panel. With auto scroll on, the newest lines stay in view when they do not all fit.
 */
public class MessageView extends Container {
	private boolean autoScroll;

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public void paintComponents(Graphics g) {
		// Shifts the children up by the overflow; e.g. content 300 high in a view 200 high hides
		// the top 100.
		int hidden = autoScroll && needsVerticalScroll() ? getContentSize().getHeight() - getHeight() : 0;
		g.translate(0, -hidden);
		super.paintComponents(g);
		g.translate(0, hidden);
	}
}

package unnamed;

/**
 * A popup drawn over the screen it was shown on. Shown modally, it blocks its caller until it is
 * dismissed or a screen that is no popup is displayed in its place.
 */
public class Dialog extends Dispatcher {
	private static final int MARGIN = 6;
	/** The screen under this popup; popups do not stack. */
	private Dispatcher below;
	private Animation animation;

	public boolean isShowing() {
		return Platform.getInstance().getCurrent() == this;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void show(String position, boolean modal) {
		Platform platform = Platform.getInstance();
		Dispatcher shown = platform.getCurrent();
		// Popups do not stack: over another Dialog this takes that dialog's screen, so dismiss
		// returns to a screen that is no popup.
		below = shown instanceof Dialog ? ((Dialog) shown).below : shown;
		// "Center" centres vertically using the current height, e.g. screen 320 and height 100
		// give y 110; any other position puts it at the top. The width leaves MARGIN on each side,
		// e.g. 240 gives 228.
		setBounds(MARGIN, "Center".equals(position) ? (platform.getHeight() - getHeight()) / 2 : 0,
				platform.getWidth() - 2 * MARGIN, getHeight());
		if (animation != null)
			animation.start();
		show();
		// Blocks the caller until the popup is dismissed or replaced.
		if (modal)
			platform.awaitPopups();
	}

	/** Closes the popup and displays the screen under it again. */
	public void dismiss() {
		// Acts only while this popup is displayed.
		if (isShowing() && below != null)
			below.show();
	}

	boolean isAnimated() {
		return super.isAnimated() || animation != null && animation.isRunning();
	}

	void paint(Graphics g, boolean clear) {
		if (below != null)
			below.paint(g, true);
		// The animation offset is given the distance from the popup's top to the screen bottom.
		int offset = animation == null ? 0 : animation.offset(Platform.getInstance().getHeight() - getY());
		g.translate(0, offset);
		super.paint(g, clear);
		g.setColor(getStyle().getForeground());
		// The outline is one pixel inside the bounds on the right and bottom.
		g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
		// The translation is undone so later painting is not shifted.
		g.translate(0, -offset);
	}
}

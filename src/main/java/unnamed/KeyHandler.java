package unnamed;

/**
 * Hands the keys of a Surface to the displayed Dispatcher and repaints the surface.
 */
public class KeyHandler {
	private final Surface surface;

	public KeyHandler(Surface surface) {
		this.surface = surface;
	}

	public void keyPressed(int keyCode) {
		Dispatcher shown = Platform.getInstance().getCurrent();
		if (shown != null)
			shown.keyPressed(keyCode);
		surface.repaint();
	}

	public void keyReleased(int keyCode) {
		Dispatcher shown = Platform.getInstance().getCurrent();
		if (shown != null)
			shown.keyReleased(keyCode);
		surface.repaint();
	}
}

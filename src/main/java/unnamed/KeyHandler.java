package unnamed;

import java.util.Vector;

/**
 * Hands the keys of a Surface to the displayed Dispatcher and repaints the surface. A release
 * goes on only for a key whose press the surface received: a press taken by the device's menu
 * must not let its release act on the screen shown after it.
 */
public class KeyHandler {
	private final Surface surface;
	private final Vector pressed = new Vector();

	public KeyHandler(Surface surface) {
		this.surface = surface;
	}

	public void keyPressed(int keyCode) {
		// Recorded before the press is handled, so its release still goes on if the press changes
		// the screen.
		pressed.addElement(new Integer(keyCode));
		Dispatcher shown = Platform.getInstance().getCurrent();
		if (shown != null)
			shown.keyPressed(keyCode);
		surface.repaint();
	}

	public void keyReleased(int keyCode) {
		// Removes one matching press; a release without one is dropped, with no repaint.
		if (!pressed.removeElement(new Integer(keyCode)))
			return;
		Dispatcher shown = Platform.getInstance().getCurrent();
		if (shown != null)
			shown.keyReleased(keyCode);
		surface.repaint();
	}
}

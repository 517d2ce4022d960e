/*
 * Bridges MIDP Canvas callbacks to the program. Each key, pointer and soft-key call is wrapped in
 * a Runnable and handed to Platform.schedule, so the handlers run on the platform's event thread.
 * paint() hands drawing to the Platform. setCommands records the wrapper Commands now on the soft
 * keys, and commandAction searches that record to map a platform command back to its wrapper.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The one Canvas of the program. It paints the displayed Dispatcher, shows its commands on the
 * soft keys, and turns key, pointer and command calls into events on the platform's event thread.
 */
public class Surface extends Canvas implements CommandListener {
	private final KeyHandler keys = new KeyHandler(this);
	private Vector shown = new Vector();

	Surface() {
		setCommandListener(this);
	}

	void setCommands(Vector commands) {
		// The previous peers are removed first, so commands of the earlier screen do not stay on
		// the soft keys.
		for (int i = 0; i < shown.size(); i++)
			removeCommand(((Command) shown.elementAt(i)).peer);
		// A copy is kept, so later changes to the caller's vector do not change what commandAction
		// matches.
		shown = (Vector) commands.clone();
		for (int i = 0; i < shown.size(); i++)
			addCommand(((Command) shown.elementAt(i)).peer);
	}

	protected void paint(javax.microedition.lcdui.Graphics g) {
		Platform.getInstance().paint(g);
	}

	protected void keyPressed(final int keyCode) {
		Platform.getInstance().schedule(new Runnable() {
			public void run() {
				keys.keyPressed(keyCode);
			}
		});
	}

	protected void keyReleased(final int keyCode) {
		Platform.getInstance().schedule(new Runnable() {
			public void run() {
				keys.keyReleased(keyCode);
			}
		});
	}

	protected void pointerPressed(final int x, final int y) {
		Platform.getInstance().schedule(new Runnable() {
			public void run() {
				Platform.getInstance().getCurrent().pointerPressed(new int[] { x }, new int[] { y });
				repaint();
			}
		});
	}

	protected void pointerReleased(final int x, final int y) {
		Platform.getInstance().schedule(new Runnable() {
			public void run() {
				Platform.getInstance().getCurrent().pointerReleased(x, y);
			}
		});
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
		// The form is captured when the command arrives, so the command goes to the screen that
		// showed it even if another is displayed by the time the Runnable runs.
		final Dispatcher form = Platform.getInstance().getCurrent();
		for (int i = 0; i < shown.size(); i++) {
			final Command command = (Command) shown.elementAt(i);
			if (command.peer == c)
				Platform.getInstance().schedule(new Runnable() {
					public void run() {
						form.fireCommand(command);
					}
				});
		}
	}
}

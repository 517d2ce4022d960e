package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the service for a room's new messages every few seconds while the room is open.
 */
public class ChatRoom {
	private static final int PERIOD = 3000;
	private final Application app;
	private Timer timer;

	public ChatRoom(Application app) {
		this.app = app;
	}

	/** Starts polling the room, once or until close() when repeat is set. */
	public void open(final String roomName, boolean repeat) {
		// Cancels any earlier timer, so reopening never leaves two polls running.
		close();
		timer = new Timer();
		final Runnable poll = new Runnable() {
			public void run() {
				app.handleAction("action=getGroupChatMessage&room=" + roomName);
			}
		};
		TimerTask task = new TimerTask() {
			public void run() {
				// The timer thread only hands the request to Platform.schedule.
				Platform.getInstance().schedule(poll);
			}
		};
		// First poll after 3 s, then every 3 s until close.
		if (repeat)
			timer.schedule(task, PERIOD, PERIOD);
		else
			timer.schedule(task, PERIOD);
	}

	public void close() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	public boolean isOpen() {
		return timer != null;
	}
}

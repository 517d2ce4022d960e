package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Wraps the lcdui Display and one Canvas, the Surface: displays one Dispatcher at a time and runs
 * every event and handler on its own event thread.
 */
public final class Platform {
	private static Platform instance;
	private final Vector queue = new Vector();
	private Display display;
	private Surface surface;
	private Thread eventThread;
	private Dispatcher current;

	/**
	 * Synchronized, so threads asking first still share one instance.
	 */
	public static synchronized Platform getInstance() {
		if (instance == null)
			instance = new Platform();
		return instance;
	}

	/** Starts the event thread; tasks scheduled before now run first. */
	public void start(MIDlet midlet) {
		display = Display.getDisplay(midlet);
		surface = new Surface();
		eventThread = new Thread() {
			public void run() {
				// Not modal, so this loop only ends when the thread is interrupted.
				runEvents(false);
			}
		};
		eventThread.start();
		// Repaints while the displayed screen animates, and once more when it stops.
		new Timer().schedule(new TimerTask() {
			private boolean animated;

			public void run() {
				Dispatcher shown = current;
				boolean now = shown != null && shown.isAnimated();
				if (now || animated)
					repaint();
				animated = now;
			}
		}, 100, 100);
	}

	public boolean isStarted() {
		return eventThread != null;
	}

	/** Runs the task on the event thread, after the events queued before it. */
	public void schedule(Runnable task) {
		synchronized (queue) {
			queue.addElement(task);
			queue.notifyAll();
		}
	}

	public boolean isEventThread() {
		return Thread.currentThread() == eventThread;
	}

	public int getWidth() {
		return surface.getWidth();
	}

	public int getHeight() {
		return surface.getHeight();
	}

	/** The Canvas game action of a key code, or 0 for a key that has none. */
	public int getKeyAction(int keyCode) {
		try {
			return surface.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public Dispatcher getCurrent() {
		return current;
	}

	void show(Dispatcher d) {
		// A dialog keeps the bounds it was given; every other screen fills the surface.
		if (!(d instanceof Dialog))
			d.setBounds(0, 0, getWidth(), getHeight());
		if (!d.isInitialized())
			d.updateComponents();
		// Marks the form for layout, which lays it out.
		d.setVisible(true);
		if (d.getFocused() == null)
			d.moveFocus(true);
		// Set under the queue lock with notifyAll, so a caller of awaitPopups wakes and checks
		// whether a popup is still shown.
		synchronized (queue) {
			current = d;
			queue.notifyAll();
		}
		surface.setCommands(d.getCommands());
		display.setCurrent(surface);
		repaint();
	}

	public void repaint() {
		if (surface != null)
			surface.repaint();
	}

	void paint(javax.microedition.lcdui.Graphics g) {
		Dispatcher shown = current;
		try {
			if (shown != null)
				shown.paint(new Graphics(g), true);
		} catch (RuntimeException e) {
			// The tree changed under the painter; the change repaints again.
			e.printStackTrace();
		}
	}

	/**
	 * Returns once no popup is displayed: a popup shown over another keeps both callers waiting.
	 * On the event thread it goes on running events meanwhile; any other thread just waits.
	 */
	void awaitPopups() {
		runEvents(true);
	}

	private void runEvents(boolean modal) {
		// The modal loop runs only while a Dialog is displayed.
		while (!modal || current instanceof Dialog) {
			Runnable task = null;
			synchronized (queue) {
				if (isEventThread() && !queue.isEmpty()) {
					task = (Runnable) queue.elementAt(0);
					queue.removeElementAt(0);
				} else {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the loop; on the event thread it stops all events.
						return;
					}
				}
			}
			if (task != null) {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

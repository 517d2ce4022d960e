package unnamed;

import java.util.Vector;

/**
 * Delivers events to its listeners on the platform's event thread. Each dispatch queues a
 * DispatchTask over a snapshot of the listeners and the event.
 */
public class EventDispatcher {
	private final Vector listeners = new Vector();
	private Object targets;
	private Object argument;

	public void add(ActionListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Returns at once; the listeners run later, as one task on the event thread, in the order they
	 * were added.
	 */
	public void dispatch(ActionEvent event) {
		EventDispatcher snapshot = new EventDispatcher();
		// A copy, so a listener added after this call, even by a handler, misses this event.
		ActionListener[] all = new ActionListener[listeners.size()];
		listeners.copyInto(all);
		snapshot.targets = all;
		snapshot.argument = event;
		Platform.getInstance().schedule(new DispatchTask(snapshot));
	}

	static Object getTargets(EventDispatcher dispatcher) {
		return dispatcher.targets;
	}

	static Object getArgument(EventDispatcher dispatcher) {
		return dispatcher.argument;
	}

	static void notifyListeners(EventDispatcher dispatcher, ActionListener[] listeners, ActionEvent event) {
		for (int i = 0; i < listeners.length; i++)
			listeners[i].handleCommand(event);
	}

	// Widget, Row and Cell declare no callback, so these have nothing to call.

	static void notifyWidgets(EventDispatcher dispatcher, Widget[] widgets, Component source) {
	}

	static void notifyRows(EventDispatcher dispatcher, Row[] rows, int first, int last) {
	}

	static void notifyCells(EventDispatcher dispatcher, Cell[] cells, int row, int column) {
	}
}

/*
 * Runs a dispatcher's pending notification on the event thread. It picks the notify method by the
 * runtime array type of the dispatcher's targets and casts the stored argument to match.
 */
package unnamed;

final class DispatchTask implements Runnable {

    private EventDispatcher dispatcher;

    DispatchTask(final EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        // Any other thread gets an exception, so the task only works once it is posted to the
        // event loop.
        if (!Platform.getInstance().isEventThread()) {
            throw new IllegalStateException("This method should not be invoked by external code!");
        }

        // Targets of none of the four checked array types fall through, and nothing is notified.
        if (EventDispatcher.getTargets(dispatcher) instanceof ActionListener[]) {
            EventDispatcher.notifyListeners(dispatcher, (ActionListener[]) EventDispatcher.getTargets(dispatcher), (ActionEvent) EventDispatcher.getArgument(dispatcher));
            return;
        }
        if (EventDispatcher.getTargets(dispatcher) instanceof Widget[]) {
            EventDispatcher.notifyWidgets(dispatcher, (Widget[]) EventDispatcher.getTargets(dispatcher), (Component) EventDispatcher.getArgument(dispatcher));
            return;
        }
        if (EventDispatcher.getTargets(dispatcher) instanceof Row[]) {
            // For rows and cells the argument must be an int array of at least two entries: {2, 5}
            // passes 2 and 5, and a shorter array throws.
            EventDispatcher.notifyRows(dispatcher, (Row[]) EventDispatcher.getTargets(dispatcher), ((int[]) EventDispatcher.getArgument(dispatcher))[0], ((int[]) EventDispatcher.getArgument(dispatcher))[1]);
            return;
        }
        if (EventDispatcher.getTargets(dispatcher) instanceof Cell[]) {
            EventDispatcher.notifyCells(dispatcher, (Cell[]) EventDispatcher.getTargets(dispatcher), ((int[]) EventDispatcher.getArgument(dispatcher))[0], ((int[]) EventDispatcher.getArgument(dispatcher))[1]);
            return;
        }
    }
}

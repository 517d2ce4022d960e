package unnamed;

import java.util.Vector;

/**
 * A wrapper around RequestChannel for use with the Container.
 * 
 */
final class NetworkTask implements Renderable {

    /** Whether the channel has been set up and started yet. */
    private boolean started;

    /**
     * Starts the request if we haven't already, then checks whether it is
     * still pending. If it has finished, this task is removed from the
     * container's task list and stopped.
     * 
     * @return true if incomplete, else false
     */
    public final boolean start() {
        // The channel is set up and begun only on the first call; later calls just poll it, so a
        // task is registered in the shared list once.
        if (!started) {
            channel.setup(null, null);
            channel.begin();
            started = true;
            if (Container.getTasks(null) == null) {
                Container.setTasks(null, new Vector());
            }
            Container.getTasks(null).addElement(this);
        }
        boolean process;
        // A finished task leaves the shared list before stop(), so stop() sees an empty list only
        // when this was the last running task.
        if (!(process = channel.isPending())) {
            Container.getTasks(null).removeElement(this);
            stop();
        }
        return process;
    }

    public final void stop() {
        dispatcher.removeRenderable(this);
        container.setParent(null);
        screen.transition(null, null);
        channel.end();
        // The container hears onTasksFinished only after every task in the shared list has
        // stopped.
        if (Container.getTasks(null).size() == 0) {
            screen.onTasksFinished();
        }
    }

    public final void render(Graphics g) {
        channel.draw(g);
    }

    private RequestChannel channel;
    private Container screen;
    private Component container;
    private Dispatcher dispatcher;
}

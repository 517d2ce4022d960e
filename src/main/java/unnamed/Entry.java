package unnamed;

/**
 * Hears the events of the components and forms it is given to.
 */
public interface Entry {
	void handleCommand(Listener listener);
}

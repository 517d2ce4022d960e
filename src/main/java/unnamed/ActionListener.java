package unnamed;

/**
 * Hears the events of the components and forms it is given to.
 */
public interface ActionListener {
	/**
	 * Receives the event; getCommand is null when a component, not a command, was acted on.
	 */
	void handleCommand(ActionEvent event);
}

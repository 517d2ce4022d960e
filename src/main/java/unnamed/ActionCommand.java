package unnamed;

/**
 * A command that carries the action query it sends.
 */
public class ActionCommand extends Command {
	private String action;

	/**
	 * Package access, so only classes in this package create one.
	 */
	ActionCommand(String label, int type, String action) {
		super(label, type);
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}

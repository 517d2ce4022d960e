package unnamed;

/**
 * A command of a form, shown on the soft keys by its lcdui peer. Commands are told apart by
 * identity.
 */
public class Command {
	final javax.microedition.lcdui.Command peer;

	/** type is an lcdui Command type, which decides the soft key. */
	public Command(String label, int type) {
		// Every peer gets priority 1.
		peer = new javax.microedition.lcdui.Command(label, type, 1);
	}
}

package unnamed;

import java.util.Vector;

/**
 * Forms waiting to go into the history.
 */
public final class Queue {
	/**
	 * One list for the whole program, held by the class.
	 */
	public static final Vector items = new Vector();
}

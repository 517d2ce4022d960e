package unnamed;

import java.util.Vector;

/**
 * The forms shown before, last one on top.
 */
public class History {
	private final Vector forms = new Vector();

	public void push(Form form) {
		forms.addElement(form);
	}

	/** Shows the form on top. */
	public void show() {
		((Form) forms.lastElement()).submit();
	}
}

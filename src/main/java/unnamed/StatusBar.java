package unnamed;

/**
 * A line of status text, shown once started.
 */
public class StatusBar {
	private String text;
	private boolean started;

	public void setText(String text) {
		this.text = text;
	}

	public void start() {
		started = true;
	}

	String getText() {
		// Until start is called the text stays hidden and getText returns null.
		return started ? text : null;
	}
}

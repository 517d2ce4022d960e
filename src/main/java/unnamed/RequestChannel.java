package unnamed;

/**
 * The request a NetworkTask runs: pending from begin() to end(). Nothing in the program runs a
 * NetworkTask.
 */
public class RequestChannel {
	private boolean pending;

	public void setup(Object request, Object listener) {
	}

	/**
	 * Only marks the request pending; end clears the mark.
	 */
	public void begin() {
		pending = true;
	}

	public boolean isPending() {
		return pending;
	}

	public void end() {
		pending = false;
	}

	public void draw(Graphics g) {
	}
}

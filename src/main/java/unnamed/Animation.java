package unnamed;

/**
 * Slides a popup in from the bottom of the display over a duration in ms. Application asks for no
 * other kind, so the kind and the two flags are not read.
 */
public class Animation {
	private final int duration;
	private long start;

	private Animation(int duration) {
		this.duration = duration;
	}

	public static Animation create(int kind, boolean reverse, int duration, boolean repeat) {
		return new Animation(duration);
	}

	void start() {
		// Must run before isRunning or offset, which measure from this time.
		start = System.currentTimeMillis();
	}

	boolean isRunning() {
		return System.currentTimeMillis() - start < duration;
	}

	/** How far below its place the popup is drawn now, out of distance. */
	int offset(int distance) {
		long left = duration - (System.currentTimeMillis() - start);
		// Linear: with distance 200 and duration 500, 250 ms left gives 100, and after the end 0.
		return left <= 0 ? 0 : (int) (distance * left / duration);
	}
}

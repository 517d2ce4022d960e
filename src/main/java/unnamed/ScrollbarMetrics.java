/*
 * Gives one fixed four-pixel size for both scrollbar dimensions.
 */
package unnamed;

public final class ScrollbarMetrics {
	private static final int SIZE = 4;

	public static int getScrollbarHeight() {
		return SIZE;
	}

	public static int getScrollbarWidth() {
		return SIZE;
	}
}

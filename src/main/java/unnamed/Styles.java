package unnamed;

public final class Styles {
	/** A new style with the default settings. */
	public static Resource defaultStyle() {
		// Theme.getStyle makes a new Resource on each call, so a caller can change it without
		// affecting others.
		return ResourceManager.getInstance().getTheme().getStyle();
	}
}

package unnamed;

/**
 * The default style of the components and the style of a pressed button.
 */
public class Theme {
	/**
	 * One shared instance: every pressed button gets this same Resource.
	 */
	private final Resource selected = new Resource();

	Theme() {
		selected.setBackground(Renderer.FOCUS);
		selected.setForeground(0xFFFFFF);
	}

	/** A new style with the default settings: each component changes its own. */
	public Resource getStyle() {
		return new Resource();
	}

	public Style getSelectedStyle() {
		return selected;
	}
}

package unnamed;

/**
 * A style (margins, paddings, spacing, colours, background image) and, under a name in the
 * ResourceManager, an image resource. Sides are 0 top, 1 left, 2 bottom, 3 right.
 */
public class Resource extends Style {
	private int[] margins = new int[4];
	/**
	 * Default paddings give a horizontal padding of 4 and a vertical padding of 2.
	 */
	private int[] paddings = { 1, 2, 1, 2 };
	private int horizontalSpacing, verticalSpacing;
	private boolean outerSpacing;
	/**
	 * White background; the foreground starts at 0, which is black.
	 */
	private int background = 0xFFFFFF;
	private int foreground;
	private Bitmap backgroundImage;
	/** Whether an image resource is stretched over the component it is drawn on. */
	private Object imageSetting = Boolean.TRUE;

	/**
	 * Side must be 0 to 3, or the array index throws.
	 */
	public int getMargin(int side) {
		return margins[side];
	}

	public int getPadding(int side) {
		return paddings[side];
	}

	public int getHorizontalPadding() {
		return paddings[1] + paddings[3];
	}

	public int getVerticalPadding() {
		return paddings[0] + paddings[2];
	}

	/** Space between the children of a box; with outer set also before the first and after the last. */
	public void setSpacing(int horizontal, int vertical, boolean outer) {
		horizontalSpacing = horizontal;
		verticalSpacing = vertical;
		outerSpacing = outer;
	}

	/**
	 * True gives the horizontal spacing, false the vertical.
	 */
	int getSpacing(boolean across) {
		return across ? horizontalSpacing : verticalSpacing;
	}

	boolean isOuterSpacing() {
		return outerSpacing;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int rgb) {
		background = rgb;
	}

	public int getForeground() {
		return foreground;
	}

	public void setForeground(int rgb) {
		foreground = rgb;
	}

	public Bitmap getBackgroundImage() {
		return backgroundImage;
	}

	void setBackgroundImage(Bitmap image) {
		backgroundImage = image;
	}

	public Object getImageSetting() {
		return imageSetting;
	}

	public void applySetting(Object setting) {
		imageSetting = setting;
	}

	/**
	 * Every resource answers with the one shared theme.
	 */
	public Theme getTheme() {
		return ResourceManager.getInstance().getTheme();
	}

	/** Takes every setting of other. */
	public void apply(Resource other) {
		// The arrays are cloned, so later changes to either style's margins or paddings do not
		// reach the other; the background image is shared.
		margins = other.margins.clone();
		paddings = other.paddings.clone();
		setSpacing(other.horizontalSpacing, other.verticalSpacing, other.outerSpacing);
		background = other.background;
		foreground = other.foreground;
		backgroundImage = other.backgroundImage;
		imageSetting = other.imageSetting;
	}
}

package unnamed;

/**
 * A component showing an icon and a line of text; the Renderer draws and measures it.
 */
public class Label extends Component implements Renderable {
	/** Alignment that centres the content; any other value puts it at the left. */
	static final int CENTER = 4;
	private String text;
	private Bitmap icon;
	private Resource imageResource;
	private int alignment;

	/**
	 * The no-argument and icon constructors start with empty text rather than null.
	 */
	public Label() {
		this("");
	}

	public Label(String text) {
		this.text = text;
	}

	public Label(Bitmap icon) {
		this("");
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		setDirty(true);
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
		setDirty(true);
	}

	/** An image resource drawn as the label's face. */
	public void setImageResource(Resource imageResource) {
		this.imageResource = imageResource;
	}

	Resource getImageResource() {
		return imageResource;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** A changed image or text may change the size, so the form lays out again. */
	public void setDirty(boolean dirty) {
		if (dirty)
			resized();
	}

	/**
	 * Active means focused, and the Renderer then uses a button's focused image.
	 */
	public boolean isActive() {
		return hasFocus();
	}

	public void paint(Graphics g) {
		paintLabel(g);
	}

	public void paintLabel(Graphics g) {
		ResourceManager.getInstance().getRenderer().paintLabel(g, this);
	}

	protected Dimension computePreferredSize() {
		return ResourceManager.getInstance().getRenderer().measure(this);
	}

	/**
	 * The Renderer casts this to Resource, so a label's style must be one.
	 */
	protected Style getCurrentStyle() {
		return getStyle();
	}

	/** The base action: the label becomes what the user acted on. */
	void fireAction() {
		requestFocus();
	}
}

package unnamed;

/**
 * The top line of a screen: a logo, an icon and a title, side by side.
 */
public class Header extends Container {
	private final Label logo = new Label();
	private final Label icon = new Label();
	private final Label title = new Label();

	public Header() {
		// Axis 1 puts the parts side by side; build adds them in the order logo, icon, title.
		super(new BoxLayout(1));
	}

	public void setLogo(Bitmap image) {
		logo.setIcon(image);
	}

	public void setIcon(Bitmap image) {
		icon.setIcon(image);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/** Puts the parts in place; called once the images are set. */
	public void build() {
		addComponent(logo);
		addComponent(icon);
		addComponent(title);
	}
}

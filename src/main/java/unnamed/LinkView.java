package unnamed;

/**
 * A button that stands for a web address.
 */
public class LinkView extends Button {
	/**
	 * Field 9 of an lk item; the label, field 3, is only what is shown.
	 */
	private final String url;

	public LinkView(String label, String url) {
		super(label);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}

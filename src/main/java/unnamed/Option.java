package unnamed;

/**
 * A choice of a SelectBox: the label it shows and the value it sends.
 */
public class Option {
	private final String label;
	private final String value;

	public Option(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}

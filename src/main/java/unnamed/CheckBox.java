package unnamed;

/**
 * A toggle that carries the value a form sends while it is checked.
 */
public class CheckBox extends ToggleWidget {
	private final String value;

	public CheckBox(String label, String value) {
		super(label);
		// buildQuery sends this only while the box is selected.
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

package unnamed;

/**
 * A row of a list: the value is what it shows, the name what choosing it means (an action or a
 * colour).
 */
public class ListItem {
	/**
	 * Field 9 of an li item; the value, field 3, is the text shown.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

package unnamed;

/**
 * The program's screen: a Dispatcher with an optional input line at its bottom.
 */
public class Form extends Dispatcher {
	private TextBox input;

	public void setInput(TextBox input) {
		this.input = input;
	}

	/** Shows the input line and gives it the typed keys, or takes it away. */
	public void setInputEnabled(boolean enabled) {
		// The containment checks keep repeated calls from adding the line twice or removing it
		// when it is absent.
		if (enabled && !containsComponent(input)) {
			addComponentWithConstraints("South", input);
			input.requestFocus();
		} else if (!enabled && containsComponent(input)) {
			removeComponent(input);
		}
	}

	/** Displays the form. */
	public void submit() {
		show();
	}
}

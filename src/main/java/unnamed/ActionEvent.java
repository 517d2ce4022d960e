package unnamed;

import java.util.Vector;

/**
 * An event: a fired command, or a component that was pressed or chosen. Also the string helpers
 * for markup and responses.
 */
public class ActionEvent {
	private final Object source;

	public ActionEvent(Object source) {
		this.source = source;
	}

	/** The command that fired, or null when a component was acted on. */
	public Command getCommand() {
		return source instanceof Command ? (Command) source : null;
	}

	public static boolean containsChar(String text, char c) {
		return text.indexOf(c) != -1;
	}

	/** text with every occurrence of name replaced by value. */
	public static String replaceParam(String text, String name, String value) {
		StringBuffer out = new StringBuffer();
		int from = 0;
		// Search resumes after each match, so inserted text is never rescanned; for example "a-b-"
		// with "-" replaced by "+" gives "a+b+".
		for (int at; (at = text.indexOf(name, from)) != -1; from = at + name.length())
			out.append(text.substring(from, at)).append(value);
		return out.append(text.substring(from)).toString();
	}

	/** The parts of text between the separator characters. */
	public static Vector split(String text, String separator) {
		// Only the first character of separator is used.
		return new Tokenizer(text, separator.charAt(0));
	}
}

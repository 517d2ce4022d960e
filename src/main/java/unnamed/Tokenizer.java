package unnamed;

import java.util.Vector;

/**
 * The parts of a string between separator characters, empty parts included: "a&&b" gives "a",
 * "" and "b".
 */
public class Tokenizer extends Vector {
	public Tokenizer(String text, char separator) {
		int start = 0;
		for (int at; (at = text.indexOf(separator, start)) != -1; start = at + 1)
			addElement(text.substring(start, at));
		// The part after the last separator is always added, so "" gives one empty part and "a&"
		// gives "a" and "".
		addElement(text.substring(start));
	}

	public String tokenAt(int index) {
		return (String) elementAt(index);
	}
}

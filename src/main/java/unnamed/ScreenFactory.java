package unnamed;

import java.util.Hashtable;

/**
 * Builds screens from the service's markup:
 *
 * <pre>
 * screen    = ["body~"] "&lt;fo&gt;" fields item* "&lt;/fo&gt;"
 * item      = container | layout | leaf | list
 * container = "&lt;cr&gt;" fields item* "&lt;/cr&gt;"
 * layout    = "&lt;lt&gt;" ("bx|1" | "bx|2" | "gr|" rows "|" columns) "&lt;/lt&gt;"
 * leaf      = "&lt;" ("ta" | "tf" | "lb" | "bt" | "cb" | "lk" | "im") "&gt;" fields "&lt;/" tag "&gt;"
 * list      = "&lt;sb&gt;" fields ("&lt;op&gt;" fields "&lt;/op&gt;")* "&lt;/sb&gt;"
 *           | "&lt;" ("ls" | "ch") "&gt;" fields ("&lt;li&gt;" fields "&lt;/li&gt;")* "&lt;/" tag "&gt;"
 * fields    = field ("|" field)*    up to the next "&lt;"
 * </pre>
 *
 * Field 0 is the id, 3 the text or label, 9 the action, value or URL. fo: a Form, or a popup
 * Screen when field 1 is "t"; field 4 the flags (time to live in ms, a leading "0" for not kept);
 * its items go down. cr: a container, its items in a row unless a layout says otherwise. lt: the
 * enclosing container's layout, boxes across or down, or a grid. ta: a TextBox, read only when
 * field 5 is "f"; tf: a TextField; lb: a Label; bt: an ImageSprite button on the image resource of
 * field 7 with the focused image of field 8, the action its caption; cb: a CheckBox sending value
 * 9; lk: a LinkView to URL 9; im: the image at URL 9. sb: a SelectBox of Options (label 3, value
 * 9); ls: a ListScreen and ch: a Chooser, of ListItems showing 3 and named 9.
 */
public class ScreenFactory {
	private final Hashtable components = new Hashtable();
	private ActionListener listener;
	private String markup;
	private int position;

	/** The listener of every button, link and list built. */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/** Builds the screen of markup; the second argument is not read, every caller passes null. */
	public Object createScreen(String text, Object unused) {
		// Drops the five characters of "body~" before parsing.
		markup = text.startsWith("body~") ? text.substring(5) : text;
		position = 0;
		// Reads the opening fo tag, so the fields read next are the form's.
		nextTag();
		String[] fields = fields();
		// Field 1 "t" makes a popup; anything else, blank included, makes a Form.
		Dispatcher screen = "t".equals(fields[1]) ? (Dispatcher) new Screen() : new Form();
		screen.setId(fields[0]);
		screen.setFlags(fields[4]);
		// Items go down unless an lt item sets another layout on the screen.
		screen.setLayout(new BoxLayout(2));
		fill(screen, "/fo");
		return screen;
	}

	/** A component of the screens built, by id; a later screen's component replaces one of the same id. */
	public Component getComponent(String id) {
		return (Component) components.get(id);
	}

	private void fill(Container parent, String end) {
		// Markup without the expected closing tag ends in an exception, since indexOf gives -1 and
		// substring throws.
		for (String tag; !(tag = nextTag()).equals(end);) {
			String[] f = fields();
			Component c;
			if (tag.equals("cr")) {
				Container container = new Container();
				// The recursive call reads the whole nested container, its /cr included.
				fill(container, "/cr");
				c = container;
			} else if (tag.equals("sb")) {
				SelectBox box = new SelectBox();
				// The test that ends this loop has already read /sb, so nothing is left over; the
				// same holds for lists below.
				while (nextTag().equals("op")) {
					String[] option = fields();
					box.addOption(new Option(option[3], option[9]));
					nextTag();
				}
				c = box;
			} else if (tag.equals("ls") || tag.equals("ch")) {
				Chooser list = tag.equals("ls") ? new ListScreen() : new Chooser();
				list.setListener(listener);
				while (nextTag().equals("li")) {
					String[] row = fields();
					ListItem item = new ListItem();
					item.setValue(row[3]);
					item.setName(row[9]);
					list.addItem(item);
					nextTag();
				}
				c = list;
			} else {
				// A layout or a leaf: its closing tag follows its fields.
				nextTag();
				if (tag.equals("lt")) {
					// For a grid, field 1 is the rows and field 2 the columns; a field that does
					// not parse throws NumberFormatException.
					parent.setLayout(f[0].equals("gr") ? (LayoutManager) new GridLayout(Integer.parseInt(f[1]),
							Integer.parseInt(f[2])) : new BoxLayout(Integer.parseInt(f[1])));
					// A layout adds no component and stores no id.
					continue;
				}
				c = leaf(tag, f);
			}
			parent.addComponent(c);
			components.put(f[0], c);
		}
	}

	private Component leaf(String tag, String[] f) {
		if (tag.equals("ta") || tag.equals("tf")) {
			TextBox box = tag.equals("ta") ? new TextBox() : new TextField();
			box.setText(f[3]);
			// Only "f" makes the box unfocusable; blank or any other value leaves it focusable.
			box.setFocusable(!"f".equals(f[5]));
			return box;
		} else if (tag.equals("bt")) {
			ImageSprite button = new ImageSprite(f[7]);
			button.setText(f[3]);
			// The resource named in field 8 must be registered, or getResource returns null here.
			button.setIconFocus(ResourceManager.getInstance().getResource(f[8]).getBackgroundImage());
			button.setCaption(f[9]);
			button.addListener(listener);
			return button;
		} else if (tag.equals("cb")) {
			return new CheckBox(f[3], f[9]);
		} else if (tag.equals("lk")) {
			LinkView link = new LinkView(f[3], f[9]);
			link.addListener(listener);
			return link;
		} else if (tag.equals("im")) {
			return new Label(ExpiringCache.fetchData(f[9]));
		}
		return new Label(f[3]);
	}

	/** Reads "<tag>" and returns the tag. */
	private String nextTag() {
		int end = markup.indexOf('>', position);
		// Position must be at '<'; the tag is the text between it and the next '>'.
		String tag = markup.substring(position + 1, end);
		position = end + 1;
		return tag;
	}

	/** Reads the fields up to the next tag; there are at least ten. */
	private String[] fields() {
		// The fields must be followed by a tag; with none, indexOf gives -1 and substring throws.
		int end = markup.indexOf('<', position);
		Tokenizer tokens = new Tokenizer(markup.substring(position, end), '|');
		position = end;
		// Padded with empty strings to at least ten, so f[9] can always be read; e.g. three tokens
		// give seven empty fields.
		String[] fields = new String[Math.max(10, tokens.size())];
		for (int i = 0; i < fields.length; i++)
			fields[i] = i < tokens.size() ? tokens.tokenAt(i) : "";
		return fields;
	}
}

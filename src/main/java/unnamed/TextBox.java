package unnamed;

import java.util.Vector;

/**
 * Text wrapped at the box's width. A focusable box takes typed characters; the clear key, or
 * Delete typed on a keyboard, deletes the last one.
 */
public class TextBox extends Component {
	/**
	 * -8 is the clear key's code and 127 is the Delete character.
	 */
	private static final int CLEAR = -8, DELETE = 127;
	private String text = "";

	public TextBox() {
		setFocusable(true);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		resized();
	}

	public void onKeyPressed(int keyCode) {
		// Negative codes and codes below space add nothing. So does Delete on empty text, because
		// the second branch excludes DELETE.
		if ((keyCode == CLEAR || keyCode == DELETE) && text.length() > 0)
			setText(text.substring(0, text.length() - 1));
		else if (keyCode >= ' ' && keyCode != DELETE)
			setText(text + (char) keyCode);
	}

	/** The lines of the text, broken after the last space that fits where there is one. */
	private Vector lines() {
		Vector lines = new Vector();
		int width = getWidth() - getHorizontalPadding();
		String rest = text;
		while (rest.length() > 0 && width > 0) {
			int n = rest.length();
			// Shrinks to the longest prefix that fits, but keeps at least one character, so even a
			// too-narrow box still advances through the text.
			while (n > 1 && Renderer.FONT.stringWidth(rest.substring(0, n)) > width)
				n--;
			// Searches only within the prefix that fits.
			int space = rest.lastIndexOf(' ', n - 1);
			// Breaks after the last space only when the rest does not fit. A space at index 0 is
			// not a break point. Example: "hello world" where "hello wo" fits gives n = 6, so the
			// lines are "hello " and "world".
			if (n < rest.length() && space > 0)
				n = space + 1;
			lines.addElement(rest.substring(0, n));
			rest = rest.substring(n);
		}
		// Empty text, or a width with no room, still gives one line, so the box keeps the height
		// of one line.
		if (lines.isEmpty())
			lines.addElement(rest);
		return lines;
	}

	protected Dimension computePreferredSize() {
		return new Dimension(getWidth(), lines().size() * Renderer.FONT.getHeight() + getVerticalPadding() + 2);
	}

	public void paint(Graphics g) {
		int x = getX() + getStyle().getPadding(1) + 1, y = getY() + getStyle().getPadding(0) + 1;
		Vector lines = lines();
		g.setColor(getStyle().getForeground());
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i) + (hasFocus() && i == lines.size() - 1 ? "|" : ""), x,
					y + i * Renderer.FONT.getHeight());
		if (isFocusable()) {
			g.setColor(hasFocus() ? Renderer.FOCUS : 0x888888);
			g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
		}
	}
}

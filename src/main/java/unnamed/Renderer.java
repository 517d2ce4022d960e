/*
 * Paints Label and Button components from their current style, and measures them. measure() and
 * centred painting both use contentWidth, so the text starts where the measured size expects it.
 * draw() paints one frame of a five-dot busy indicator below a component, with the lit dot chosen
 * by the clock.
 */
package unnamed;

/**
 * Draws and measures labels and buttons, and the animation of a Dispatcher's renderables.
 */
public class Renderer {
	static final javax.microedition.lcdui.Font FONT = javax.microedition.lcdui.Font.getFont(
			javax.microedition.lcdui.Font.FACE_PROPORTIONAL, javax.microedition.lcdui.Font.STYLE_PLAIN,
			javax.microedition.lcdui.Font.SIZE_SMALL);
	static final int FOCUS = 0x3366CC;
	private static final int GAP = 2;

	/** Paints a Label: a button's face, then its icon and text, then the focus frame. */
	public void paintLabel(Graphics g, Component c) {
		Label label = (Label) c;
		Resource style = (Resource) label.getCurrentStyle();
		int x = c.getX(), y = c.getY(), w = c.getWidth(), h = c.getHeight();
		if (c instanceof Button && w > 0 && h > 0) {
			g.setColor(style.getBackground());
			g.fillRect(x, y, w, h);
			Resource face = label.getImageResource();
			Bitmap image = face == null ? null : face.getBackgroundImage();
			// When the active button has a focus icon, that icon replaces the face image.
			if (label.isActive() && ((Button) c).getIconFocus() != null)
				image = ((Button) c).getIconFocus();
			if (image != null)
				g.drawImage(face == null || Boolean.TRUE.equals(face.getImageSetting()) ? image.scale(w, h) : image, x, y);
			g.setColor(style.getForeground());
			g.drawRect(x, y, w - 1, h - 1);
		}
		Bitmap icon = label.getIcon();
		int left = x + style.getPadding(1);
		if (label.getAlignment() == Label.CENTER)
			left = x + (w - contentWidth(label)) / 2;
		if (icon != null) {
			g.drawImage(icon, left, y + (h - icon.getHeight()) / 2);
			left += icon.getWidth() + GAP;
		}
		g.setColor(style.getForeground());
		g.drawString(label.getText(), left, y + (h - FONT.getHeight()) / 2);
		if (label.hasFocus()) {
			g.setColor(FOCUS);
			g.drawRect(x, y, w - 1, h - 1);
			// A second rectangle one pixel inside the first makes the focus frame two pixels
			// thick.
			g.drawRect(x + 1, y + 1, w - 3, h - 3);
		}
	}

	public Dimension measure(Component c) {
		Label label = (Label) c;
		Bitmap icon = label.getIcon();
		int height = Math.max(FONT.getHeight(), icon == null ? 0 : icon.getHeight());
		return new Dimension(contentWidth(label) + c.getHorizontalPadding(), height + c.getVerticalPadding());
	}

	private static int contentWidth(Label label) {
		Bitmap icon = label.getIcon();
		return FONT.stringWidth(label.getText()) + (icon == null ? 0 : icon.getWidth() + GAP);
	}

	/** One frame of the busy animation: a dot running under the component. */
	public void draw(Graphics g, Component c) {
		// Steps every 150 ms through 0 to 4, so the lit dot moves once per step and wraps every
		// 750 ms.
		int phase = (int) (System.currentTimeMillis() / 150 % 5);
		// Five 6-pixel dots on an 8-pixel pitch span 38 pixels, so starting 20 pixels left of
		// centre roughly centres the row 3 pixels below the component.
		int x = c.getAbsoluteX() + c.getWidth() / 2 - 20, y = c.getAbsoluteY() + c.getHeight() + 3;
		for (int i = 0; i < 5; i++) {
			g.setColor(i == phase ? FOCUS : 0xCCCCCC);
			g.fillRect(x + i * 8, y, 6, 4);
		}
	}
}

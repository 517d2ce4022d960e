/*
 * Thin wrapper over an lcdui Graphics that the toolkit paints through; each method forwards to the
 * wrapped object, with text and bitmaps anchored at their top left corner.
 */
package unnamed;

/**
 * Wraps an lcdui Graphics; images are Bitmaps drawn at their top left corner.
 */
public class Graphics {
	private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;
	private final javax.microedition.lcdui.Graphics g;

	/**
	 * Sets the font once here, so every drawString uses Renderer.FONT.
	 */
	Graphics(javax.microedition.lcdui.Graphics g) {
		this.g = g;
		g.setFont(Renderer.FONT);
	}

	/**
	 * Shifts all later coordinates; callers undo it with the negated offset, as Dialog and
	 * MessageView do.
	 */
	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public void drawImage(Bitmap image, int x, int y) {
		g.drawImage(image.image, x, y, TOP_LEFT);
	}

	public void drawString(String text, int x, int y) {
		g.drawString(text, x, y, TOP_LEFT);
	}

	public int getColor() {
		return g.getColor();
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width, height);
	}

	public int getClipX() {
		return g.getClipX();
	}

	public int getClipY() {
		return g.getClipY();
	}

	public int getClipWidth() {
		return g.getClipWidth();
	}

	public int getClipHeight() {
		return g.getClipHeight();
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}
}

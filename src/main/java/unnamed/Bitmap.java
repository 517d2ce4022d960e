package unnamed;

import java.io.IOException;

/**
 * Wraps an lcdui Image, and encodes request parameter values.
 */
public class Bitmap {
	final javax.microedition.lcdui.Image image;

	Bitmap(javax.microedition.lcdui.Image image) {
		this.image = image;
	}

	public static Bitmap decode(byte[] data, int offset, int length) {
		return new Bitmap(javax.microedition.lcdui.Image.createImage(data, offset, length));
	}

	public static Bitmap createFromPixels(int[] argb, int width, int height) {
		return new Bitmap(javax.microedition.lcdui.Image.createRGBImage(argb, width, height, true));
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** Copies the ARGB pixels of a region into pixels, one row of width after another. */
	public void readPixels(int[] pixels, int offset, int x, int y, int width, int height) {
		// The scan length equals width, so the rows are packed with no gaps.
		image.getRGB(pixels, offset, width, x, y, width, height);
	}

	public int[] getPixels() {
		// Row by row; for example width 3 and height 2 give 6 entries.
		int[] pixels = new int[getWidth() * getHeight()];
		readPixels(pixels, 0, 0, 0, getWidth(), getHeight());
		return pixels;
	}

	/** A copy of this image stretched to width by height, nearest pixel. */
	public Bitmap scale(int width, int height) {
		int[] source = getPixels();
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				scaled[y * width + x] = source[y * getHeight() / height * getWidth() + x * getWidth() / width];
		return createFromPixels(scaled, width, height);
	}

	/** Percent-encodes the UTF-8 bytes of value, all but letters, digits and "-_.~". */
	public static String urlEncode(String value) throws IOException {
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masked to 0..255, because Java bytes are signed and would give negative indexes.
			int b = bytes[i] & 0xff;
			if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) != -1)
				out.append((char) b);
			else
				out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
		}
		return out.toString();
	}
}

package unnamed;

/**
 * One more name for a Bitmap: the images a Bundle ships.
 */
public class Image extends Bitmap {
	/**
	 * Package-private: only code in this package wraps lcdui images.
	 */
	Image(javax.microedition.lcdui.Image image) {
		super(image);
	}
}

package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * Draws a bitmap font whose glyphs are tinted with the current graphics
 * color. Tinted glyph images are cached per color.
 * 
 */
final class TintedFont extends Font {

    /**
     * Constructs a bitmap font.
     * 
     * @param sourceImage
     *            the image source
     * @param offsets
     *            a list of offsets defining how many units to shift a glyph
     *            horizontally within its advance width box (used for kerning)
     * @param advances
     *            a list of advances defining the total width of each glyph,
     *            including shifting
     * @param charMapString
     *            the string mapping characters to graphics glyphs
     */
    public TintedFont(Bitmap sourceImage, int[] offsets, int[] advances, String charMapString) {
        this.offsets = offsets;
        this.advances = advances;
        this.glyphs = charMapString;
        this.width = sourceImage.getWidth();
        this.height = sourceImage.getHeight();
        int[] pixels = new int[width * height];
        sourceImage.readPixels(pixels, 0, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // use the red channel as the alpha mask
            pixels[i] = (pixels[i] & 0x00ff0000) << 8;
        }
        this.tintedImage = Bitmap.createFromPixels(pixels, width, height);
        // cache the pixel data in a weak reference
        this.pixelCache = new WeakReference(pixels);
    }

    public final int getAdvance(char c) {
        int index = glyphs.indexOf(c);
        if (index < 0) {
            return 0;
        } else {
            return advances[index];
        }
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Changes which color is used for glyph rendering based on the graphics
     * color. The tinted image is taken from the cache if possible, otherwise
     * the whole image is rebuilt from the pixel data with the new color.
     * 
     * @param graphics
     *            the graphics context
     */
    private void selectTint(Graphics graphics) {
        int newGfxColor = graphics.getColor();
        // Drawing repeatedly in the same color costs no cache lookup and no rebuild.
        if (tintColor == newGfxColor)
            return;

        // add current tinted image to table of tints
        Integer colorKey = new Integer(tintColor);
        Object value = imageCache.get(colorKey);
        if (value == null) {
            // The image for the outgoing color is stored before the switch. It is held weakly, so
            // the garbage collector may reclaim it.
            imageCache.put(colorKey, new WeakReference(tintedImage));
        }

        tintColor = newGfxColor;

        // select image corresponding to color or reuse the image in the cache
        boolean cached = false;
        value = imageCache.get(new Integer(tintColor));
        Bitmap img = null;
        if (value != null) {
            img = (Bitmap) ((WeakReference) value).get();
        }
        if (img != null) {
            tintedImage = img;
            cached = true;
            // Once there are more than 20 entries, whichever key the Hashtable enumerates first is
            // removed; this is not the oldest entry.
            if (imageCache.size() > 20) {
                imageCache.remove(imageCache.keys().nextElement());
            }
        } else {
            cached = false;
            // drop an entry if the cache is full
            if (imageCache.size() > 20) {
                imageCache.remove(imageCache.keys().nextElement());
            }
        }

        if (!cached) {
            // Alpha is stripped from the color, so colors that differ only in alpha share one
            // cache key after a rebuild.
            tintColor = newGfxColor & 0x00ffffff;

            int[] pixelCache = loadPixels();
            for (int i = 0; i < pixelCache.length; i++) {
                // The tint overwrites the cached pixels in place, so the array is reused for every
                // later tint and for fade.
                pixelCache[i] = tintColor | (pixelCache[i] & 0xff000000);
            }
            tintedImage = Bitmap.createFromPixels(pixelCache, width, height);
        }
    }

    final void drawGlyph(Graphics graphics, char c, int x, int y) {
        int dx = graphics.getClipX();
        int dy = graphics.getClipY();
        int dw = graphics.getClipWidth();
        int dh = graphics.getClipHeight();
        int glyphIndex = glyphs.indexOf(c);
        if (glyphIndex > -1) {
            selectTint(graphics);
            // The clip limits each glyph to its advance box, so only that glyph's slice of the
            // font image shows.
            graphics.clipRect(x, y, advances[glyphIndex], height);
            graphics.drawImage(tintedImage, x - offsets[glyphIndex], y);
        }
        graphics.setClip(dx, dy, dw, dh);
    }

    /**
     * Raises the alpha of every non-transparent pixel in the cached pixel data
     * by a fixed step.
     * 
     * @param amount
     *            unused
     */
    public final void fade(byte amount) {
        int[] pixels = loadPixels();
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] >>> 24 == 0)
                continue;
            // Alpha rises by 30 and stops at 255. For example 0xF0 becomes 0xFF. Only the cached
            // pixel array changes, not tintedImage.
            pixels[i] = ((Math.min((pixels[i] >>> 24) + 30, 255) << 24) & 0xff000000) | tintColor;
        }
    }

    /**
     * Draws a set of characters using the specified graphics context.
     * 
     * @param graphics
     *            the graphics context
     * @param chars
     *            the buffer containing the characters to draw
     * @param offset
     *            unused; drawing always starts at the beginning of the buffer
     * @param count
     *            the number of characters to draw
     * @param x
     *            the x-coordinate for drawing the start of the text
     * @param y
     *            the y-coordinate for drawing the start of the text
     */
    final void drawChars(Graphics graphics, char[] chars, int offset, int count, int x, int y) {

        this.selectTint(graphics);

        int originalClipX = graphics.getClipX();
        int originalClipY = graphics.getClipY();
        int originalClipWidth = graphics.getClipWidth();
        int originalClipHeight = graphics.getClipHeight();

        // only draw if the font will be in the clip region
        if (!(originalClipY > y + this.height || originalClipY + originalClipHeight < y)) {
            for (int i = 0; i < count; i++) {
                char c = chars[i];
                int index = glyphs.indexOf(c);

                if (index >= 0) {
                    graphics.clipRect(x, y, advances[index], height);

                    if (graphics.getClipWidth() > 0 && graphics.getClipHeight() > 0) {
                        graphics.drawImage(tintedImage, x - offsets[index], y);
                    }

                    x += advances[index];
                    // The clip is restored after each glyph, because clipRect can only narrow the
                    // clip.
                    graphics.setClip(originalClipX, originalClipY, originalClipWidth, originalClipHeight);
                }
            }
        }
    }

    /**
     * Returns the cached pixel data, reloading it from the tinted image if the
     * weak reference has been cleared.
     * 
     * @return the cached pixels
     */
    private int[] loadPixels() {
        int[] pixelCache;
        if (this.pixelCache != null) {
            pixelCache = (int[]) this.pixelCache.get();
            if (pixelCache != null)
                return pixelCache;
        }
        // If the weak reference has been cleared, the pixels are read back from the current
        // tintedImage, which already carries the last tint.
        pixelCache = tintedImage.getPixels();
        this.pixelCache = new WeakReference(pixelCache);
        return pixelCache;
    }

    /** The string containing the mapping from characters to gfx. */
    private String glyphs;

    /** The table of horizontal glyph offsets (for kerning). */
    private int[] offsets;

    /** The table of horizontal glyph advances. */
    private int[] advances;

    /** The underlying image graphic used in font rendering. */
    private Bitmap tintedImage;

    /** The cached pixel data for the font image */
    private WeakReference pixelCache;

    /** The height of this font, in pixels. */
    private int height;

    /** The width of this font's underlying image, in pixels. */
    private int width;

    /** The most recently used tint color. */
    private int tintColor;

    /** Caches tinted images indexed by their RGB color. */
    private Hashtable imageCache = new Hashtable();
}

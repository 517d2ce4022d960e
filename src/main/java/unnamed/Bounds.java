package unnamed;

/**
 * Represents a rectangular area on the screen.
 * 
 */
public final class Bounds {

    /**
     * Creates a Bounds object at the origin with a width and a height of zero.
     */
    public Bounds() {
        this.size = new Dimension();
    }

    /**
     * Creates a Bounds object with the specified position and size.
     * 
     * @param x
     *            the x-coordinate of the upper left corner
     * @param y
     *            the y-coordinate of the upper left corner
     * @param size
     *            the size of this Bounds object
     */
    public Bounds(int x, int y, Dimension size) {
        this.posX = x;
        this.posY = y;
        this.size = size;
    }

    /**
     * Creates a Bounds object with the specified position and size.
     * 
     * @param x
     *            the x-coordinate of the upper left corner
     * @param y
     *            the y-coordinate of the upper left corner
     * @param width
     *            the width of this Bounds object
     * @param height
     *            the height of this Bounds object
     */
    public Bounds(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.size = new Dimension(width, height);
    }

    /**
     * Creates a copy of the given Bounds object.
     * 
     * @param source
     *            the Bounds object to copy
     */
    public Bounds(Bounds source) {
        // The copy gets a new Dimension, so changing one Bounds' size does not change the other's.
        this(source.posX, source.posY, source.size.getWidth(), source.size.getHeight());
    }

    public final Dimension getSize() {
        return size;
    }

    public final int getX() {
        return posX;
    }

    public final int getY() {
        return posY;
    }

    public final String toString() {
        return new StringBuffer("x = ").append(posX).append(" y = ").append(posY)
                .append(" size = ").append(size).toString();
    }

    public final void setX(int x) {
        posX = x;
    }

    public final void setY(int y) {
        posY = y;
    }

    public final boolean containsBounds(Bounds b) {
        return containsRect(b.posX, b.posY, b.size.getWidth(), b.size.getHeight());
    }

    /**
     * Checks whether the given rectangle's coordinates lie within this Bounds
     * object.
     * 
     * @param rectX
     *            the new rectangle's x-coordinate
     * @param rectY
     *            the new rectangle's y-coordinate
     * @param rectWidth
     *            the new rectangle's width
     * @param rectHeight
     *            the new rectangle's height
     * 
     * @return true if the coordinates reside on or within the area defined by
     *         this Bounds object, else false
     */
    public final boolean containsRect(int rectX, int rectY, int rectWidth, int rectHeight) {
        // The test includes the edges. The rectangle (0,0,10,10) contains (5,5,5,5), since 5+5
        // equals 10.
        return (posX <= rectX && posY <= rectY && posX + size.getWidth() >= rectX + rectWidth && posY + size.getHeight() >= rectY
                + rectHeight);
    }

    /**
     * Checks whether the coordinates of the given point lie within this Bounds
     * object.
     * 
     * @param pointX
     *            the point's x-coordinate
     * @param pointY
     *            the point's y-coordinate
     * 
     * @return true if the coordinates reside on or within the area defined by
     *         this Bounds object, else false
     */
    public final boolean containsPoint(int pointX, int pointY) {
        // The far edges count as inside. For (0,0,10,10) the point (10,10) is contained, so the
        // area covers 11 by 11 pixels.
        return (posX <= pointX && posY <= pointY && posX + size.getWidth() >= pointX && posY + size.getHeight() >= pointY);
    }

    /**
     * Checks whether the rectangle defined by the specified coordinates
     * overlaps this Bounds object.
     * 
     * @param rectX
     *            the rectangle's x-coordinate
     * @param rectY
     *            the rectangle's y-coordinate
     * @param rectWidth
     *            the rectangle's width
     * @param rectHeight
     *            the rectangle's height
     * 
     * @return true if the two rectangles overlap, else false
     */
    public final boolean overlaps(int rectX, int rectY, int rectWidth, int rectHeight) {
        int x1w = size.getWidth(), y1h = size.getHeight();
        return overlap(posX, posY, x1w, y1h, rectX, rectY, rectWidth, rectHeight);
    }

    /**
     * Computes whether two rectangles overlap. Rectangles that only touch at
     * an edge, or that have a non-positive width or height, do not overlap.
     * 
     * @param x1
     *            the x-coordinate of the first rectangle
     * @param y1
     *            the y-coordinate of the first rectangle
     * @param x1w
     *            the width of the first rectangle
     * @param y1h
     *            the height of the first rectangle
     * @param x2
     *            the x-coordinate of the second rectangle
     * @param y2
     *            the y-coordinate of the second rectangle
     * @param x2w
     *            the width of the second rectangle
     * @param y2h
     *            the height of the second rectangle
     * 
     * @return true if the two rectangles overlap, else false
     */
    public static boolean overlap(int x1, int y1, int x1w, int y1h, int x2, int y2, int x2w, int y2h) {
        boolean overlapping = false;
        // If either rectangle has zero or negative width or height, the result is false.
        if (x2w > 0 && y2h > 0 && x1w > 0 && y1h > 0) {
            int r1 = x2w + x2, r2 = y2h + y2;
            int r3 = x1w + x1, r4 = y1h + y1;
            // Each right or bottom edge must lie strictly past the other rectangle's start. For
            // (0,0,5,5) and (5,0,5,5) the test 5 > 5 fails, so rectangles that only touch give
            // false.
            if ((r1 < x2 || r1 > x1) && (r2 < y2 || r2 > y1) && (r3 < x1 || r3 > x2) && (r4 < y1 || r4 > y2)) {
                overlapping = true;
            }
        }
        return overlapping;
    }

    private int posX;
    private int posY;
    private Dimension size;
}

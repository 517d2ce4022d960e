package unnamed;

/**
 * Callback that receives a graphics context together with a Bounds object.
 * 
 */
public interface BoundsListener {

    /**
     * Handles the given boundaries.
     * 
     * @param graphics
     *            the graphics context
     * @param bounds
     *            the bounds to handle
     */
    public void handleBounds(Graphics graphics, Bounds bounds);
}

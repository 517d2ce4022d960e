package unnamed;

/**
 * Represents a sprite composed of an image resource.
 * 
 */
public class ImageSprite extends Button {

    /**
     * Creates a new ImageSprite not associated with an image resource.
     */
    public ImageSprite() {
    }

    /**
     * Creates a new ImageSprite associated to the image resource with the
     * specified name.
     * 
     * @param imageResourceName
     *            the name of the underlying image resource
     */
    public ImageSprite(String imageResourceName) {
        this.resourceName = imageResourceName;
        // The resource is looked up by name and takes this sprite's style image setting before it
        // is attached.
        Resource ir = ResourceManager.getInstance().getResource(resourceName);
        ir.applySetting(getStyle().getImageSetting());
        setImageResource(ir);
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public static void setSharedImage(Bitmap image) {
        ImageSprite.sharedImage = image;
    }

    public final void paint(Graphics graphics) {
        // The scaled images are used only when both the style background and the shared image are
        // set.
        if (getStyle().getBackgroundImage() != null && sharedImage != null) {
            if (isActive()) {
                // shared image scaled to this sprite's size
                if (scaledSharedImage == null || scaledSharedImage.getWidth() != getWidth() || scaledSharedImage.getHeight() != getHeight()) {
                    scaledSharedImage = sharedImage.scale(getWidth(), getHeight());
                }
                graphics.drawImage(scaledSharedImage, getX(), getY());
            } else {
                // style's background image scaled to this sprite's size
                if (scaledBackground == null || scaledBackground.getWidth() != getWidth() || scaledBackground.getHeight() != getHeight()) {
                    // A change to the style's background image is not picked up until the size
                    // changes.
                    scaledBackground = getStyle().getBackgroundImage().scale(getWidth(), getHeight());
                }
                graphics.drawImage(scaledBackground, getX(), getY());
            }
        } else {
            // without both images, fall back to the default rendering
            super.paint(graphics);
        }
    }

    /**
     * Renders this sprite using the resource manager's image dispatcher.
     * 
     * @param g
     *            the graphics context
     */
    public final void dispatch(Graphics g) {
        ResourceManager.getInstance().getRenderer().draw(g, this);
    }

    /** The name of the image resource. */
    private String resourceName;

    /** The style's background image, scaled to this sprite's size. */
    private Bitmap scaledBackground;

    /** The shared image, scaled to this sprite's size. */
    private Bitmap scaledSharedImage;

    /** The caption for this sprite. */
    private String caption;

    /** The image used to derive the scaled image drawn when active. */
    private static Bitmap sharedImage;
}

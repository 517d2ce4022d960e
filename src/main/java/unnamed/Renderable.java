package unnamed;

/**
 * What a Dispatcher animates while it is registered there.
 */
public interface Renderable {
}

package unnamed;

/**
 * A kind of event target that EventDispatcher can notify; it declares no callback.
 */
public interface Widget {
}

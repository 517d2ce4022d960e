package unnamed;

/**
 * A popup that ScreenFactory builds from markup.
 */
public class Screen extends Dialog {
}

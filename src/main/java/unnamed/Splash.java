package unnamed;

/**
 * The loading screen's root. While it is displayed it is the content of every form, so a repeated
 * command is dropped.
 */
public class Splash extends Dispatcher {
}

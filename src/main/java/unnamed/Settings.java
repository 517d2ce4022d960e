package unnamed;

/**
 * The chat screen's commands and the chat settings.
 */
public final class Settings {
	/** Sends the typed text and shows the chat. */
	public static final ActionCommand primaryCommand = new ActionCommand("Send", javax.microedition.lcdui.Command.OK, "action=showChat");
	/** ChatScreen gives it its action. */
	public static final ActionCommand leaveCommand = new ActionCommand("Leave", javax.microedition.lcdui.Command.BACK, null);
	/**
	 * Sends action=profile. The profile screen follows, and its Chat button leads back to the
	 * chat.
	 */
	public static final ActionCommand secondaryCommand = new ActionCommand("Profile", javax.microedition.lcdui.Command.SCREEN, "action=profile");
	/** The colour of the messages sent, as 0xRRGGBB. */
	public static int chatColour;
	/** The colour last picked in the colour chooser, not yet confirmed. */
	public static int selectedColour;
	public static String nickname;
}

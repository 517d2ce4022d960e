package unnamed;

import java.util.Vector;

/**
 * The chat screen of the room the user is in.
 */
public class ChatSession {
	private final ChatScreen form = new ChatScreen();

	public ChatSession(Application app) {
		form.setApplication(app);
	}

	public Form getForm() {
		return form;
	}

	/** Prepares the screen for a room: where messages go, its title, the nick, no lines, input on. */
	public void start(String roomId, String roomName, String nick) {
		// Sent messages use this query; for example room "lobby" gives
		// "action=message&room=lobby".
		form.setBaseUrl("action=message&room=" + roomName);
		form.getHeader().setTitle(roomName);
		// Held globally, not per session, so the last room started sets it.
		Settings.nickname = nick;
		// Lines from a previous room are cleared.
		form.getChatPanel().removeAllComponents();
		form.setInputEnabled(true);
	}

	/** Submits the form: sends the typed text, if any, and shows the chat. */
	public void show() {
		form.submit();
	}

	/** Adds a line for each ChatMessage, its text shown in its colour. */
	public void addMessages(Vector messages) {
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage message = (ChatMessage) messages.elementAt(i);
			Label line = new Label(message.getText());
			// A new style for each line, so every line keeps its own colour.
			Resource style = new Resource();
			style.setForeground(message.getColour());
			line.setStyle(style);
			form.getChatPanel().addComponent(line);
		}
	}
}

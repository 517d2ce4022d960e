/*
 * End-to-end tests of chat, run through the Emulator helpers against the local service. They cover
 * joining a room, sending and receiving messages, reading message markup, storing a colour,
 * leaving, and a session time-out. other() creates second clients directly over HTTP, so the tests
 * can check a message from the service's side and send one from outside the program.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.util.Hashtable;

import org.junit.Test;

public class ChatTest {
	/** A second client in the room; returns its session. */
	static String other(String user, String room) throws Exception {
		String answer = request("action=register&user=" + user + "&password=x&terms=yes", null);
		// Extracts the hex session id that follows "JSESSIONID~" anywhere in the answer; (?s) lets
		// .* match across line breaks.
		String session = answer.replaceAll("(?s).*JSESSIONID~([0-9A-F]+).*", "$1");
		request("action=joinRoom&room=" + room, session);
		return session;
	}

	static Label line(int n) {
		// The n-th line of the chat panel; the cast fails unless a ChatScreen is displayed.
		return (Label) ((ChatScreen) current()).getChatPanel().getComponent(n);
	}

	@Test
	public void joinSendReceiveAndLeave() throws Exception {
		Application app = signIn("ann");
		String bob = other("bob", "Music");
		// Taps row 1 of the first list on the rooms screen; the checks that follow expect that row
		// to be Music.
		tap(nth(ListScreen.class, 0), 1);
		awaitScreen("chatScreen");
		ChatScreen chat = (ChatScreen) current();
		assertNotNull(find("Music"));
		assertSame(chat.getInput(), chat.getFocused());
		assertTrue(app.getChatRoom().isOpen());

		// A send with empty input must leave the chat screen displayed; this is checked before any
		// text is typed.
		command("Send");
		awaitScreen("chatScreen");
		type("hello bob");
		command("Send");
		// The input must be empty right after the send, before the message comes back from the
		// service.
		assertEquals("", chat.getInput().getText());
		await(() -> chat.getChatPanel().getComponentCount() == 1);
		assertEquals("ann: hello bob", line(0).getText());
		// Bob's poll returns the message between angle brackets as text, a bar, then colour 0.
		assertTrue(request("action=getGroupChatMessage&room=Music", bob).endsWith("msg~<ann: hello bob|0>"));

		request("action=message&room=Music&body=hi%20ann&colour=255&from=bob", bob);
		await(() -> chat.getChatPanel().getComponentCount() == 2);
		assertEquals("bob: hi ann", line(1).getText());
		// The colour=255 sent by Bob must become the foreground of his line.
		assertEquals(255, line(1).getStyle().getForeground());

		command("Profile");
		awaitScreen("profile");
		tap("Chat");
		awaitScreen("chatScreen");
		// Coming back from the profile screen must still show exactly the two lines, not reloaded
		// copies.
		await(() -> chat.getChatPanel().getComponentCount() == 2);

		command("Leave");
		awaitScreen("rooms");
		assertFalse(app.getChatRoom().isOpen());
	}

	@Test
	public void aFireReleaseWhosePressWentToTheMenuActsOnNothing() throws Exception {
		Application app = signIn("menu");
		app.handleAction("action=joinRoom&room=General");
		awaitScreen("chatScreen");
		command("Profile");
		awaitScreen("profile");
		// Only a release arrives, without a press to the screen, so nothing may happen; a full
		// press and release afterwards must act.
		surface().keyReleased(FIRE);
		idle();
		assertEquals("profile", current().getId());
		key(FIRE);
		assertNotEquals("profile", current().getId());
		app.getChatRoom().close();
	}

	@Test
	public void messagesAreReadAsTextAndColourBetweenAngleBrackets() throws Exception {
		Application app = signIn("reader");
		ChatScreen chat = (ChatScreen) app.getChatSession().getForm();
		int before = chat.getChatPanel().getComponentCount();
		Hashtable params = new Hashtable();
		params.put("action", "getGroupChatMessage");
		// Text outside angle brackets ("noise") is skipped. Each bracketed part becomes a line,
		// with the number after the bar as its foreground; 16711680 is 0xFF0000.
		params.put("msg", "<a: one|16711680>noise<b: two|3>");
		app.handleResponse(params);
		assertEquals(before + 2, chat.getChatPanel().getComponentCount());
		assertEquals(16711680, ((Label) chat.getChatPanel().getComponent(before)).getStyle().getForeground());
		assertEquals("b: two", ((Label) chat.getChatPanel().getComponent(before + 1)).getText());
	}

	@Test
	public void theChosenColourIsStoredAndSentWithMessages() throws Exception {
		Application app = signIn("painter");
		String watcher = other("watcher", "Sports");
		tap("Colour");
		awaitScreen("colourSettings");
		tap(nth(Chooser.class, 0), 1);
		tap("Save");
		awaitScreen("dialog");
		tap("Confirm");
		awaitScreen("colourSettings");
		assertEquals(0xCC0000, Settings.chatColour);
		// 13369344 is 0xCC0000 written in decimal, the form the record store keeps.
		assertEquals("13369344", app.getRecordStore().getValue("chatColour"));

		app.handleAction("action=joinRoom&room=Sports");
		awaitScreen("chatScreen");
		type("red");
		command("Send");
		await(() -> request("action=getGroupChatMessage&room=Sports", watcher).contains("<painter: red|13369344>"));
		app.getChatRoom().close();
	}

	@Test
	public void aSessionTimeOutClosesTheRoom() throws Exception {
		Application app = signIn("sleeper");
		app.handleAction("action=joinRoom&room=General");
		awaitScreen("chatScreen");
		// Ends the program's own session at the service; the test then expects the sessionTimeOut
		// screen and a closed room.
		request("action=logout", AppConfig.sessionId);
		awaitScreen("sessionTimeOut");
		assertFalse(app.getChatRoom().isOpen());
		tap("Ok");
		awaitScreen("login");
	}
}

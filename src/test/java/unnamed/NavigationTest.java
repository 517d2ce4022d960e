/*
 * Checks when screens are reused instead of rebuilt: a cached rooms screen, kept screens reached
 * through previousScreen, and a kept popup. It also checks that a confirm popup acts only on
 * Confirm and that a list item sends the current text of the field it names.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.Test;

public class NavigationTest {
	@Test
	public void aScreenWithATimeToLiveIsShownAgainWithoutARequest() throws Exception {
		signIn("keeper");
		Dispatcher rooms = current();
		// The service sends the rooms form with 60000 in its flags, and after sign-in it is cached
		// under rooms.
		assertNotNull(ExpiringCache.instance.getValue("rooms"));
		tap("Profile");
		awaitScreen("profile");
		tap("Rooms");
		awaitScreen("rooms");
		// The same object, not an equal copy, shows the screen was shown again rather than built
		// from a reply.
		assertSame(rooms, current());
	}

	@Test
	public void aKeptScreenComesBackThroughPreviousScreen() throws Exception {
		signIn("walker");
		Dispatcher rooms = current();
		tap("Colour");
		awaitScreen("colourSettings");
		tap("Back");
		awaitScreen("rooms");
		assertSame(rooms, current());

		tap("Options");
		awaitScreen("options");
		Dispatcher options = current();
		tap("Colour");
		awaitScreen("colourSettings");
		tap("Back");
		awaitScreen("options");
		assertSame(options, current());
	}

	@Test
	public void aConfirmPopupSendsItsActionOnlyOnConfirm() throws Exception {
		Application app = signIn("leaver");
		tap("Options");
		awaitScreen("options");
		tap("Log out");
		awaitScreen("dialog");
		assertEquals("Do you want to log out?", nth(TextBox.class, 0).getText());
		tap("Cancel");
		awaitScreen("options");
		tap("Log out");
		awaitScreen("dialog");
		tap("Confirm");
		awaitScreen("login");
		assertSame(current(), app.getCurrentScreen());
		// logout ends the session in the service, so a profile request with the old id gets
		// sessionTimeOut.
		assertTrue(request("action=profile", AppConfig.sessionId).contains("sessionTimeOut"));
	}

	@Test
	public void aListItemSendsTheValueOfTheFieldItNames() throws Exception {
		Application app = signIn("creator");
		fill(0, "Chess");
		// Item 0 of the second list carries room=^newRoom, so the join uses the text just typed
		// into field 0.
		tap(nth(ListScreen.class, 1), 0);
		awaitScreen("chatScreen");
		assertNotNull(find("Chess"));
		app.getChatRoom().close();
	}

	@Test
	public void aKeptPopupIsShownAgainForItsAction() throws Exception {
		Application app = signIn("popper");
		new Thread(() -> app.openScreen("<fo>notice|t|f|f|60000|||<bt>closeButton|8||Close||||button_un|button_sel|"
				+ "action=dispose</bt></fo>", null)).start();
		awaitScreen("notice");
		Dispatcher notice = current();
		tap("Close");
		awaitScreen("rooms");
		// The service answers notice with 400 as an unknown action, so the same screen can only
		// come from the kept popup.
		new Thread(() -> app.handleAction("action=notice")).start();
		awaitScreen("notice");
		assertSame(notice, current());
	}
}

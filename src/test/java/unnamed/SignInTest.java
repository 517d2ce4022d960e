/*
 * Registration and login against the service, run in name order because b expects the user ann
 * that a registered and stored. A refused registration and a wrong password each leave the flow
 * usable. c checks that cleaning the cache forgets the stored user.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest {
	@Test
	public void a_registeringStoresTheUserOnceAndATakenNameStoresNothing() throws Exception {
		Application app = start();
		assertEquals("chathost.example", AppConfig.domain);
		// Registering taken directly at the service makes the app's own attempt fail with the name
		// taken.
		request("action=register&user=taken&password=x&terms=yes", null);
		tap("Register");
		awaitScreen("register");
		fill(0, "taken");
		fill(1, "pw");
		tap(nth(CheckBox.class, 0), 0);
		tap("Register");
		awaitScreen("errorRegister");
		// A refused registration stores no user name.
		assertNull(app.getRecordStore().getValue("username"));

		app.handleAction("action=registerForm");
		awaitScreen("register");
		fill(0, "ann");
		fill(1, "pw");
		tap(nth(SelectBox.class, 0), 0);
		tap(nth(CheckBox.class, 0), 0);
		tap("Register");
		awaitScreen("rooms");
		assertEquals("ann", AppConfig.userName);
		assertEquals("ann", app.getRecordStore().getValue("username"));
		assertEquals("t", app.getRecordStore().getValue("registered"));
	}

	@Test
	public void b_loginFillsInTheStoredNameAndKeepsTheSession() throws Exception {
		Application app = start();
		app.handleAction("action=firstLogin");
		awaitScreen("login");
		// The name stored by test a fills the user field.
		assertEquals("ann", nth(TextField.class, 0).getText());
		fill(1, "wrong");
		tap("Login");
		awaitScreen("loginError");
		tap("Ok");
		awaitScreen("login");
		tap(nth(TextBox.class, 1), 0);
		key(-8, -8, -8, -8, -8);
		type("pw");
		tap("Login");
		awaitScreen("rooms");
		assertNotNull(AppConfig.sessionId);
		// profile needs a session in the service, so reaching the profile screen shows the session
		// is kept.
		app.handleAction("action=profile");
		awaitScreen("profile");
	}

	@Test
	public void c_cleaningTheCacheForgetsTheUser() throws Exception {
		Application app = signIn("cleaner");
		tap("Options");
		awaitScreen("options");
		tap("Clean cache");
		awaitScreen("dialog");
		tap("Confirm");
		awaitScreen("login");
		assertEquals("", nth(TextField.class, 0).getText());
		assertNull(app.getRecordStore().getValue("username"));
		// A fresh open of the same store has no user name either.
		assertNull(RecordStore.open("util.RecordStorage.bibeep").getValue("username"));
	}
}

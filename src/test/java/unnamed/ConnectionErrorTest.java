/*
 * Tests the connectionError screen. An unreachable service, an HTTP status other than 200, and a
 * 200 answer the program cannot parse each show it with their own message, and Retry repeats the
 * last action. A third test checks that a popup opened over another popup still fires its button's
 * action. Tests that point the proxy elsewhere point it back at the service, since every test
 * shares one emulator.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ConnectionErrorTest {
	static String message() {
		// The error message is the first TextBox on the screen.
		return nth(TextBox.class, 0).getText();
	}

	@Test
	public void retryRepeatsTheLastActionUntilTheServiceAnswers() throws Exception {
		Application app = start();
		// Points the proxy at port 9, where nothing listens.
		useService(false);
		app.handleAction("action=firstLogin");
		awaitScreen("connectionError");
		Dispatcher first = current();
		assertTrue(message().startsWith("The server is currently not responding"));
		assertSame(find("Retry"), first.getFocused());
		key(RIGHT);
		assertSame(find("Exit"), first.getFocused());
		// LEFT moves focus back to Retry, and FIRE retries while the service is still down, so a
		// new connectionError screen replaces the first.
		key(LEFT, FIRE);
		await(() -> current() != first && "connectionError".equals(current().getId()));
		useService(true);
		key(FIRE);
		awaitScreen("login");
	}

	@Test
	public void aStatusOtherThan200AndAnAnswerThatCannotBeParsedShowTheirOwnMessages() throws Exception {
		Application app = start();
		app.handleAction("action=nonsense");
		awaitScreen("connectionError");
		assertEquals("Error code - HTTP 400", message());

		// Port 0 lets the system choose a free port; the handler answers every path with the
		// 7-byte body "garbage".
		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbage.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 7);
			exchange.getResponseBody().write("garbage".getBytes());
			exchange.close();
		});
		garbage.start();
		// Sends the program's next requests to that server through the proxy port.
		System.setProperty("http.proxyPort", String.valueOf(garbage.getAddress().getPort()));
		Dispatcher first = current();
		tap("Retry");
		await(() -> current() != first && "connectionError".equals(current().getId()));
		assertTrue(message().contains("invalid response"));
		garbage.stop(0);
		useService(true);
	}

	@Test
	public void aPopupShownOverAnotherStillActs() throws Exception {
		Application app = start();
		// Field 1 "t" makes each a popup Screen; the button's action is firstLogin, which leads to
		// the login screen.
		String popup = "<fo>%s|t|f|f|0|||<bt>dialogButton|8||%s||||button_un|button_sel|action=firstLogin</bt></fo>";
		new Thread(() -> app.openScreen(String.format(popup, "first", "One"), null)).start();
		awaitScreen("first");
		new Thread(() -> app.openScreen(String.format(popup, "second", "Two"), null)).start();
		awaitScreen("second");
		tap("Two");
		awaitScreen("login");
	}
}

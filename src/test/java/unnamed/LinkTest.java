/*
 * Taps the Help link on the options screen and checks that the application ends and that the
 * link's address then shows up in the captured output.
 */
package unnamed;

import static unnamed.Emulator.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class LinkTest {
	@Test
	public void aLinkRequestsItsAddressAndEnds() throws Exception {
		Application app = signIn("ann");
		tap("Options");
		awaitScreen("options");
		ByteArrayOutputStream log = log();
		tap("Help");
		awaitEnd(app);
		await(() -> log.toString().contains("http://chathost.example/help"));
	}
}

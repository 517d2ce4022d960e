/*
 * Confirms Update on the options screen and checks that the application ends and that the download
 * address then shows up in the captured output.
 */
package unnamed;

import static unnamed.Emulator.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class UpdateTest {
	@Test
	public void updateRequestsTheDownloadAndEnds() throws Exception {
		Application app = signIn("ann");
		tap("Options");
		awaitScreen("options");
		tap("Update");
		awaitScreen("dialog");
		ByteArrayOutputStream log = log();
		tap("Confirm");
		awaitEnd(app);
		await(() -> log.toString().contains("http://downloads.example/App.jar"));
	}
}

/*
 * Signs in, puts a value in the record store and taps Exit, then checks that the application ends,
 * that the service has dropped the session, and that the value reached a file under the emulator
 * home.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ExitTest {
	@Test
	public void exitTellsTheServiceSavesTheRecordStoreAndEnds() throws Exception {
		Application app = signIn("ann");
		String session = AppConfig.sessionId;
		app.getRecordStore().put("note", "kept at exit");
		tap("Exit");
		awaitEnd(app);
		await(() -> request("action=profile", session).contains("sessionTimeOut"));
		assertTrue(Files.walk(home.toPath()).filter(p -> p.toString().contains("bibeep")).anyMatch(p -> {
			try {
				return new String(Files.readAllBytes(p), "ISO-8859-1").contains("kept at exit");
			} catch (Exception e) {
				return false;
			}
		}));
	}
}

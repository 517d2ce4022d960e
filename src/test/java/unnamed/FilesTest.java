/*
 * Drives the picture browser opened from the profile screen over files written into the emulator's
 * file system. A text file is refused, and a PNG is uploaded and read back from the service byte
 * for byte. A file deleted before Confirm fails to upload, and Back from the browser makes exactly
 * one profile request.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.Test;

public class FilesTest {
	/** Moves the selection of the file list to the entry and chooses it. */
	static void choose(String entry) throws Exception {
		await(() -> nth(ListScreen.class, 0) != null);
		ListScreen list = nth(ListScreen.class, 0);
		list.requestFocus();
		while (!entry.equals(((ListItem) list.getSelectedItem()).getValue()))
			key(DOWN);
		key(FIRE);
	}

	@Test
	public void browseRejectUploadAndGoBack() throws Exception {
		signIn("ann");
		File c = new File(home, ".microemulator/filesystem/c");
		new File(c, "photos").mkdirs();
		byte[] png = Files.readAllBytes(new File("src/main/resources/icon_rooms.png").toPath());
		Files.write(new File(c, "photos/me.png").toPath(), png);
		Files.write(new File(c, "photos/gone.png").toPath(), png);
		Files.write(new File(c, "notes.txt").toPath(), "notes".getBytes());
		tap("Profile");
		awaitScreen("profile");

		tap("Change picture");
		choose("c/");
		choose("notes.txt");
		awaitScreen("dialog");
		assertTrue(nth(TextBox.class, 0).getText().contains("not a valid image"));
		tap("Ok");
		awaitScreen("profile");

		tap("Change picture");
		choose("photos/");
		choose("/");
		choose("photos/");
		choose("me.png");
		awaitScreen("dialog");
		assertEquals("Upload this picture?", nth(TextBox.class, 0).getText());
		tap("Confirm");
		awaitScreen("profile");
		// The service's profile form holds an image only once a picture is stored, so a Label with
		// an icon shows the upload took effect.
		assertTrue(all(current()).stream().anyMatch(l -> l instanceof Label && ((Label) l).getIcon() != null));
		byte[] stored = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:"
				+ service.getAddress().getPort() + "/Service?action=picture&user=ann")).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
		assertArrayEquals(png, stored);

		tap("Change picture");
		// gone.png is chosen without navigating, so the browser is expected to reopen in photos.
		choose("gone.png");
		awaitScreen("dialog");
		// Deleting after choosing but before Confirm leaves nothing for the upload to read.
		new File(c, "photos/gone.png").delete();
		tap("Confirm");
		await(() -> "dialog".equals(current().getId()) && nth(TextBox.class, 0).getText().contains("could not be uploaded"));
		tap("Ok");
		awaitScreen("profile");

		tap("Change picture");
		await(() -> nth(ListScreen.class, 0) != null);
		java.io.ByteArrayOutputStream log = log();
		command("Back");
		awaitScreen("profile");
		// The service prints each request's parameter map, so {action=profile} marks a bare
		// profile request; with limit -1 the pieces minus one give the count.
		assertEquals("one Back after an upload asks once", 1, log.toString().split("\\{action=profile\\}", -1).length - 1);
	}
}

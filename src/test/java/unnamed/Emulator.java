package unnamed;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import chathost.ChatService;

/**
 * Starts, once per test JVM, the stand-in service on a free port and the program in MicroEmulator's
 * headless mode, its requests sent to the service through the proxy setting; then acts as the user.
 */
final class Emulator {
	/**
	 * Raw key codes the tests send for the arrows and FIRE.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static HttpServer service;
	static File home;

	/** Starts the program, if it is not running yet, and waits for the login screen. */
	static synchronized Application start() throws Exception {
		// One program and one service per JVM. Later tests reuse them with whatever state earlier
		// tests left.
		if (service == null) {
			// Port 0 lets the system choose a free port.
			service = ChatService.start(0);
			home = Files.createTempDirectory(new File("target").toPath(), "home").toFile();
			// Moves the emulator's record stores and file system under target, where ExitTest and
			// FilesTest look for them.
			System.setProperty("user.home", home.getPath());
			useService(true);
			// Must be set before Headless.main starts the MIDlet.
			System.setProperty("microedition.configuration", "CLDC-1.1");
			System.setProperty("microedition.profiles", "MIDP-2.0");
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--logCallLocation", "false",
					"--impl", "org.microemu.cldc.file.FileSystem", "unnamed.ChatMidlet" });
			awaitScreen("login");
		}
		return Application.getInstance(null);
	}

	/** Starts the program and signs a new user up through the service: the rooms screen shows. */
	static Application signIn(String user) throws Exception {
		Application app = start();
		app.handleAction("action=register&user=" + user + "&password=pw&terms=yes");
		awaitScreen("rooms");
		return app;
	}

	/** Waits for the MIDlet to end: the emulator's launcher takes its place. */
	static void awaitEnd(Application app) throws Exception {
		await(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != app.getMidlet());
	}

	/** Keeps a copy of what is printed from now on, as the emulator's log. */
	static java.io.ByteArrayOutputStream log() {
		java.io.ByteArrayOutputStream copy = new java.io.ByteArrayOutputStream();
		java.io.PrintStream out = System.out;
		// Tees every byte to the old stream and to the copy. The autoflush flag is true.
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				out.write(b);
				copy.write(b);
			}
		}, true));
		return copy;
	}

	/** Points the proxy at the service, or at a port where nothing listens. */
	static void useService(boolean up) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Port 9 is a port where nothing listens.
		System.setProperty("http.proxyPort", String.valueOf(up ? service.getAddress().getPort() : 9));
	}

	/** A request of another client straight to the service; returns the answer. */
	static String request(String query, String session) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:"
				+ service.getAddress().getPort() + "/Service?" + query));
		if (session != null)
			request.header("Cookie", "JSESSIONID=" + session);
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/** The program's Canvas, whose key, pointer and command calls the tests make. */
	static Surface surface() throws Exception {
		// The Canvas is held in Platform's private field "surface".
		java.lang.reflect.Field field = Platform.class.getDeclaredField("surface");
		field.setAccessible(true);
		return (Surface) field.get(Platform.getInstance());
	}

	static Dispatcher current() {
		return Platform.getInstance().getCurrent();
	}

	static void key(int... codes) throws Exception {
		for (int code : codes) {
			// Each code gets a press and a release, and the event thread is drained once after all
			// of them.
			surface().keyPressed(code);
			surface().keyReleased(code);
		}
		idle();
	}

	static void type(String text) throws Exception {
		// Each character is sent as its own key code, which TextBox adds when it is at least a
		// space.
		for (char c : text.toCharArray())
			key(c);
	}

	/** Taps a component in its middle, or a Chooser's row. */
	static void tap(Component c, int row) throws Exception {
		int x = c.getAbsoluteX() + c.getWidth() / 2;
		// A Chooser row lies at 2 + row * (font height + 2) from its top. With a font 14 high, row
		// 1 is at 18.
		int y = c.getAbsoluteY() + (c instanceof Chooser ? 2 + row * (Renderer.FONT.getHeight() + 2) : c.getHeight() / 2);
		surface().pointerPressed(x, y);
		surface().pointerReleased(x, y);
		idle();
	}

	static void tap(String text) throws Exception {
		tap(find(text), 0);
	}

	/** Taps the n-th text field and types into it. */
	static void fill(int n, String text) throws Exception {
		tap(nth(TextBox.class, n), 0);
		type(text);
	}

	static void command(String label) throws Exception {
		// Fires only the first command with the label.
		for (Object c : current().getCommands())
			if (((Command) c).peer.getLabel().equals(label)) {
				surface().commandAction(((Command) c).peer, surface()); // once, as a soft key does
				break;
			}
		idle();
	}

	/** The component of the displayed screen that shows text. */
	static Component find(String text) {
		for (Component c : all(current()))
			if (c instanceof Label && text.equals(((Label) c).getText()))
				return c;
		// Null when no label on the screen shows the text.
		return null;
	}

	/** The n-th component of a type on the displayed screen, depth first. */
	static <T> T nth(Class<T> type, int n) {
		for (Component c : all(current()))
			if (type.isInstance(c) && n-- == 0)
				return type.cast(c);
		return null;
	}

	static java.util.List<Component> all(Container parent) {
		java.util.List<Component> list = new java.util.ArrayList<>();
		// Depth first: each container comes before its children.
		for (int i = 0; i < parent.getComponentCount(); i++) {
			list.add(parent.getComponent(i));
			if (parent.getComponent(i) instanceof Container)
				list.addAll(all((Container) parent.getComponent(i)));
		}
		return list;
	}

	/**
	 * Waits for the screen, and for the HTTP workers to finish their step: a request made while
	 * one is still handing on an answer is dropped with its queue.
	 */
	static void awaitScreen(String id) throws Exception {
		// No thread with an HttpWorker frame may be running, that is, in any state other than
		// WAITING.
		await(() -> current() != null && id.equals(current().getId()) && Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(e -> e.getKey().getState() != Thread.State.WAITING && java.util.Arrays.stream(e.getValue())
						.anyMatch(frame -> frame.getClassName().equals(HttpWorker.class.getName()))));
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void await(Condition condition) throws Exception {
		// Ten seconds, after which the program's threads are printed and the wait fails.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				System.out.println("CURRENT " + current() + " " + (current() == null ? null : current().getId()));
				for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + e.getKey() + e.getKey().getState()); for (StackTraceElement el : e.getValue()) if (el.getClassName().startsWith("unnamed")) System.out.println("   " + el); }
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the event thread has run what is queued so far, and what that queued in turn. */
	static void idle() throws Exception {
		boolean[] done = { false };
		// The inner task is queued only when the outer one runs, so it runs after everything
		// queued before it and anything queued in the meantime.
		Platform.getInstance().schedule(() -> Platform.getInstance().schedule(() -> done[0] = true));
		await(() -> done[0]);
	}
}

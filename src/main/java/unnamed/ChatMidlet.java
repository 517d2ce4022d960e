package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * The program: loads the bundle, starts the platform, shows the splash and asks for the first
 * screen.
 */
public class ChatMidlet extends MIDlet {
	/**
	 * startApp also runs on resume after pauseApp; getInstance then returns the first Application.
	 */
	protected void startApp() {
		try {
			// A missing bundle is logged and startup goes on.
			ImageLoader.loadBundle(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Application app = Application.getInstance(this);
		Platform.getInstance().start(this);
		// Created here first; openScreen hides it when a popup arrives and would throw without it.
		app.getSplashScreen().show();
		app.handleAction("action=firstLogin");
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}

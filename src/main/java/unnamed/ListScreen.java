package unnamed;

/**
 * A Chooser with a status bar line under its rows.
 */
public class ListScreen extends Chooser {
	private StatusBar statusBar;

	public void setStatusBar(StatusBar statusBar) {
		this.statusBar = statusBar;
	}

	String getStatus() {
		// Null while no status bar has been set, so callers must check.
		return statusBar == null ? null : statusBar.getText();
	}
}

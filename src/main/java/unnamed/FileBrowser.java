package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/** <p>The FileBrowser class will display the contents of the file system of the
mobile device.</p> **/
public final class FileBrowser implements ActionListener {

	private final Command backCommand = new Command("Back", javax.microedition.lcdui.Command.BACK);

	/** A popup with a message (confirmMessage) and an Ok button that closes it. */
	private static final String OK_DIALOG = "body~<fo>dialog|t|f|f|0|||<cr>root||f|f<lt>bx|2</lt><ta>dialogtextArea|||confirmMessage||f|</ta><cr>buttonContainer||f|f<lt>bx|1</lt><bt>dialogButton|8||Ok||||button_un|button_sel|action=dispose</bt></cr></cr></fo>";

	/**
	 * Scratch buffer shared by every method; each use must reset its length to 0 afterwards, or
	 * the next URL or query would start with leftover text.
	 */
	private StringBuffer pathBuffer;

	private ListScreen fileList;

	/**
	 * "/" means the root listing; otherwise a path built from entries ending in '/', such as
	 * "E:/Images/".
	 */
	private String currentPath;

	private Form display;

	private StatusBar statusBar;

	private Application app;

	private HttpWorker worker;

	private Header header;

	private Bitmap topLogo;

	private Bitmap iconProfile;
	/**
	 * Set by handleCommand on each selection and read by uploadFile, so an upload needs a prior
	 * selection.
	 */
	private String fileName = null;

	/** <p>Initialize the state variables.</p>
	@param app Lookup the application instance. **/
	public FileBrowser(final Application app) {

		super();
		this.display = new Form();
		this.app = app;
		this.currentPath = "/";
		display.addCommand(backCommand);
		display.setLayout(new BoxLayout(2));
		this.statusBar = new StatusBar();
		display.setListener(this);

		this.header = new Header();
		try {
			// A missing image is only logged, and the header is still built without it.
			this.topLogo = ImageLoader.getData("toplogo");
			header.setLogo(topLogo);
			this.iconProfile = ImageLoader.getData("icon_profile");
			header.setIcon(iconProfile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		header.setTitle("File Browser");
		header.build();
		display.addComponent(header);
		display.setCyclic(false);
		display.setScrollable(false);
		this.pathBuffer = new StringBuffer();
	}

	/** <p>Load the current directory contents and display the contents to the
	user.</p> **/
	public final void loadDirectory() {

		FileConnection flc = null;
		Enumeration e;
		try {
			// The root listing gets no parent entry, because there is nothing above it.
			if("/".equals(currentPath)) {
				e = FileSystemRegistry.listRoots();
				// Only one ListScreen stays on the form; the old one is removed before the new one
				// is added.
				if(this.fileList != null && display.containsComponent(this.fileList)) {
					display.removeComponent(this.fileList);
				}
				this.fileList = new ListScreen();
				this.fileList.setStatusBar(this.statusBar);
				this.fileList.setListener(this);
				this.statusBar.setText("list");
				this.statusBar.start();
				this.fileList.getStyle().apply(Styles.defaultStyle());
				this.fileList.setStatusBar(this.statusBar);
				display.addComponent(this.fileList);
			}else {
				flc = (FileConnection) Connector.open(this.pathBuffer.append(
				"file://localhost/").append(this.currentPath).toString());
				this.pathBuffer.setLength(0);
				e = flc.list();
				if(this.fileList != null && display.containsComponent(this.fileList)) {
					display.removeComponent(this.fileList);
				}

				this.fileList = new ListScreen();
				/* Entry for moving up to the parent directory.*/
				ListItem item = new ListItem();
				item.setValue("/");
				fileList.addItem(item);
				this.fileList.setListener(this);
				this.statusBar.setText("list");
				this.statusBar.start();
				this.fileList.getStyle().apply(Styles.defaultStyle());
				this.fileList.setStatusBar(this.statusBar);
				display.addComponent(this.fileList);
			}
			while(e.hasMoreElements()) {
				String fileName = (String) e.nextElement();
				// Directory names keep their trailing '/', which handleCommand uses to tell
				// directories from files.
				if(fileName.charAt(fileName.length() - 1) == '/') {
					ListItem item = new ListItem();
					item.setValue(fileName);
					fileList.addItem(item);
				}
				else {
					ListItem item = new ListItem();
					item.setValue(fileName);
					fileList.addItem(item);
				}
			}
			// flc stays null in the root case, where no connection is opened.
			if(flc != null) {
				flc.close();
			}
			display.show();
		}catch(final IOException ioException) {
			// On failure the previous screen stays, and only the buffer is reset.
			this.pathBuffer.setLength(0);
		} 
	}

	/** Upload a file to server. File path is provided by the filesystem on
	the mobile device.**/ 
	public final void uploadFile() {  

		app.getSplashScreen().show();
		InputStream instream = null;
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(this.pathBuffer.append("file://localhost/")
					.append(currentPath).append(fileName).toString());           
			this.pathBuffer.setLength(0);
			// A missing file ends in the catch block below and shows the error dialog.
			if (!fc.exists()) {
				throw new IOException("File does not exists");
			}         
			// The whole file is held in memory, so its size must fit in an int.
			int size = (int) fc.fileSize();
			instream = fc.openDataInputStream();
			display.addCommand(backCommand);
			byte[] tempdata = new byte[size];
			worker = app.getConnection();
			if (fileName.endsWith("jpg")) {
				worker.setContentType("image/jpeg");
			} else if (fileName.endsWith("png")) {
				worker.setContentType("image/png");
			}
			// The buffer is empty here because it was reset right after the open.
			String queryParam = pathBuffer.append("action=uploadPicture").
					append("&appId=YOUR_APP_ID&protocol=midlet&resource=Smack").append('&').
					append("fileName")
					.append('=').
					append(Bitmap.urlEncode(fileName)).toString();
			if(AppConfig.sessionId != null) {
				worker.setSessionId(AppConfig.sessionId);
			}
			((DataInputStream) instream).readFully(tempdata);

			RequestItem request = new RequestItem(queryParam, 1);
			request.setData(tempdata);
			worker.enqueue(request, "POST");
			pathBuffer.setLength(0);           
		} catch (Exception e) {       
			e.printStackTrace();
			this.pathBuffer.setLength(0);
			// Any failure, including the missing-file case, shows the Ok dialog.
			app.openScreen(Application.appendConfirm(OK_DIALOG, 
			"The picture could not be uploaded. Please try again.", null), null);
		} finally {
			// Both the stream and the connection are closed whether or not the upload was queued.
			try {
				if(instream != null) {
					instream.close();
				}
				if(fc != null) {
					fc.close();
				}
			} catch(final IOException ioException) {
				ioException.printStackTrace();
			}
		}
	}

	/** <p>Handle the commands from the ListScreen.</p>
	@param event The calling event. **/
	public final void handleCommand(final ActionEvent event) {

		Command command = event.getCommand();
		// Back does not go up a directory; it enqueues a GET for the profile action.
		if(command == backCommand) {
			this.app.getSplashScreen().show(); 
			String queryParam = this.pathBuffer.append("action=profile").
					append("&appId=YOUR_APP_ID&protocol=midlet&resource=Smack").toString();
			RequestItem request = new RequestItem(queryParam, 1);
			this.app.getConnection().enqueue(request, "GET");
			this.pathBuffer.setLength(0);
		}
		else {
			ListItem item = (ListItem) fileList.getSelectedItem();
			fileName = item.getValue();
			/* File or directory handling.*/
			if(fileName.endsWith("/") || fileName.equals("/")) {
				String selected = this.fileName;
				if(this.currentPath.equals("/")) {
					// Choosing the parent entry at the root does nothing and does not reload.
					if(selected.equals("/")) {
						return;
					}else {
						this.currentPath = selected;
					}
				} else if(selected.equals("/")) {
					/* Handle the parent directory.*/
					int index = this.currentPath.lastIndexOf('/',(this.currentPath.length() - 2));
					if(index != -1) {
						this.currentPath = this.currentPath.substring(0,index+1);
					}else {
						this.currentPath = "/";
					}
				}else {
					/* Add the selected directory to the existing path.*/
					this.currentPath = new StringBuffer(this.currentPath).append(selected).toString();
				}
				this.loadDirectory();
			} else
			if(!fileName.endsWith("png") && !fileName.endsWith("jpg")) {
				String body = Application.appendConfirm(OK_DIALOG, 
				"The file you uploaded is not a valid image file. Please upload either a PNG or JPG file type.", null);
				app.openScreen(body, null);                    
			} else {
				// The Confirm button carries "action=" plus the application's dialog action. When
				// that is uploadPicture, ActionHandler's popup branch calls uploadFile, which uses
				// the fileName set above.
				String body = Application.appendConfirm("body~<fo>dialog|t|f|f|0|||<cr>root||f|f<lt>bx|2</lt><ta>dialogtextArea|||confirmMessage||f|</ta><cr>buttonContainer||f|f<lt>bx|1</lt><bt>dialogButton|8||Confirm||||button_un|button_sel|confirmAction</bt><bt>dialogButton|8||Cancel||||button_un|button_sel|action=dispose</bt></cr></cr></fo>", 
				this.app.getDialogMessage(), 
				new StringBuffer("action=").
				append(this.app.getDialogAction()).toString());
				app.openScreen(body, null);
			}          
		}
	}
}

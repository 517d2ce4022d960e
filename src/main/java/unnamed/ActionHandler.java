package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

/** <p>The handleCommand() method of this class is called whenever an action is
performed on any element in the UI.</p> **/
public final class ActionHandler implements ActionListener {

	/* Reference to the main application.*/
	private Application app;

	/* Variables used in this class.*/
	private Hashtable params;
	private Dialog currentDialog;
	private String result;
	private Form display;
	/**
	 * Cleared at the start of every handleCommand call.
	 */
	private final StringBuffer dialogBuffer;

	/** <p>Set flags and get screen data.</p>
	@param app Application hook for interclass communication. **/
	public ActionHandler(final Application app) {

		super();
		this.dialogBuffer = new StringBuffer();
		this.app = app;
	}

	/** <p>Event dispatching for the XML UI.</p>
	@param event The action event. **/
	public final void handleCommand(final ActionEvent event) {

		// Action URL buffer.
		dialogBuffer.setLength(0);
		this.display = app.getCurrentScreen();
		Command cmd = event.getCommand();
		// A repeat of the last command while a Splash is showing is ignored, so one command is not
		// acted on twice.
		if(display != null && display.getContent() instanceof Splash && 
				display.getLastCommand() != null && 
				display.getLastCommand() == cmd) {
			return;
		}

		/* Dialog accompanied with an image and an action string.*/
		currentDialog = app.getCurrentPopup();
		// An open dialog showing an ImageSprite takes priority over everything else, and its
		// caption decides the action.
		if(currentDialog != null && currentDialog.isShowing() && currentDialog.getContent() instanceof ImageSprite) {
			ImageSprite image = (ImageSprite) currentDialog.getContent();
			String caption = image.getCaption();
			if(caption != null) {
				if(caption.equals("action=dispose")) {
					currentDialog.dismiss();
					app.getCurrentScreen().show();
				}
				else {
					// Called before every dialog action except dispose.
					app.clearConnection(null);
					if(caption.equals("action=exit")) {
						app.handleAction(caption);
					}
					else if(caption.equals("action=uploadPicture")) {
						FileBrowser fileBrowser = app.getFileBrowser();
						fileBrowser.uploadFile();
					}
					else if(caption.equals("action=cleanCache")) {
						app.getRecordStore().clear();	
						app.getRecordStore().reload();
						app.getSplashScreen().show();
						app.handleAction("action=firstLogin");
					}
					else if(caption.equals("action=setColour")) {
						// Commits the colour picked through the Chooser branch below. It is stored
						// as a decimal string.
						Settings.chatColour = Settings.selectedColour;
						app.getRecordStore().put("chatColour", String.valueOf(Settings.chatColour));
						app.handleAction(caption);
					}
					else if(caption.equals("action=update")) {
						try {								
							app.getMidlet().platformRequest("http://downloads.example/App.jar");	
						} catch (ConnectionNotFoundException e) {

						}
						// The app exits whether or not platformRequest succeeded.
						app.exitApp();
					} else {
						if(caption.equals("action=logout")) {
							app.reset();
						}
						app.getSplashScreen().show();
						app.handleAction(caption);
					}
				}
			}
		}
		/*NOTE: If an item has been selected with a caption and an action.*/
		else if(cmd != null) {
			String action = ((ActionCommand) cmd).getAction();
			// Only actions containing '&' are parsed into params, so showDialog relies on this
			// having happened first.
			if(action.indexOf('&') != -1) {
				params = ResponseHandler.parseQuery(action,'=','&');
				if(((String) params.get("action")).equals("previousScreen")) {
					if(params.get("formId") != null) {
						app.showPreviousScreen((String) params.get("formId"));	
					}
					// previousScreen always stops here, even when no formId is given.
					return;
				}
			}
			if(action.startsWith("action=showDialog")) {
				showDialog(action);
				return;
			} else {
				app.getSplashScreen().show();
				if(action.equals("action=showChat")) {
					app.getChatSession().show();
					return;
				}
				/*NOTE. Determine if there are parameters to be modified dynamically.*/
				if(ActionEvent.containsChar(action,'^')) {
					params = ResponseHandler.parseQuery(action, '=', '&');
					try {
						action = app.buildQuery(params);
					} catch (IOException ioException) {
						ioException.printStackTrace();
					}
				}
				app.handleAction(action);
			}
			dialogBuffer.setLength(0);
			return;
		} 
		else if(display.getContent() instanceof LinkView) {
			LinkView linkView = (LinkView) display.getContent();
			try {
				app.getMidlet().platformRequest(linkView.getUrl());
			} catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}
			app.exitApp();	

		} else if(display.getContent() instanceof ImageSprite) {
			/* An action performed on an image sprite; read the string data from the button.*/
			ImageSprite sprite = (ImageSprite) display.getContent();
			String caption = sprite.getCaption();
			params = ResponseHandler.parseQuery(caption, '=', '&');
			String action = (String) params.get("action");
			if(action.equals("browse") && 
					System.getProperty("microedition.io.file.FileConnection.version") != null){
				if(params.get("dialogMessage") != null) {
					// Saved so FileBrowser can fill and target its image confirm dialog.
					app.setDialogMessage((String) params.get("dialogMessage"));
				}
				if(params.get("dialogAction") != null) {
					app.setDialogAction((String) params.get("dialogAction"));	
				}
				FileBrowser fileBrowser = app.getFileBrowser();
				fileBrowser.loadDirectory();
				return;
			}
			else if(action.equals("showDialog")) {
				showDialog(caption);
				return;
			}else {
				app.getSplashScreen().show();
				/*NOTE: Handle the action string for the image sprite.*/
				if(caption != null) {
					if(ActionEvent.containsChar(caption,'^')){
						try {
							result = app.buildQuery(params);
						} catch (IOException ioException) {
							ioException.printStackTrace();
						}
						app.handleAction(result);
					}else {
						app.handleAction(caption);
					}
				}
			}
		} 
		/* An action performed on a ListScreen.*/
		else if(display.getContent() instanceof ListScreen) {
			/* Gather the information about the selected item.*/
			ListScreen list = (ListScreen) display.getContent();
			if(list.getSelectedItem() instanceof ListItem) {
				result = ((ListItem) list.getSelectedItem()).getName();	
			}
			else if(list.getSelectedItem() instanceof ImageSprite) {
				result = ((ImageSprite) list.getSelectedItem()).getCaption();
			}
			/*NOTE: Handle the action string for the selected list item.*/
			if(result != null) {
				app.getSplashScreen().show();
				if(result.indexOf("^") != -1) {
					params = ResponseHandler.parseQuery(result, '=', '&');
					try {
						result = app.buildQuery(params);
					} catch (IOException ioException) {
					}
				}
				app.handleAction(result);
			}
		} else if(display.getContent() instanceof Chooser) {
			/* A user has selected a value from a dialog Chooser.*/
			Chooser chooser = (Chooser) display.getContent();
			ListItem currentItem = (ListItem) chooser.getSelectedItem();

			String name;
			if(display.getId().equals("colourSettings")) {
				/* Colour value in hexadecimal.*/
				name = currentItem.getName();
				if(name != null) {
					// The item name is read as hex, e.g. "FF0000" gives 16711680. A name that is
					// not hex throws NumberFormatException out of this method.
					Settings.selectedColour = Integer.parseInt(name, 16);
				}
			}
		}
		// Per-event state is reset so the next event starts clean. params is cleared rather than
		// replaced, because showDialog and the branches above reuse the same table.
		result = null;
		currentDialog = null;
		display = null;
		if(params != null) {
			params.clear();
		}
	}

	/** <p>Show a dialog based on the action string from the element.</p>
	@param action Action string for the element. **/
	private void showDialog(String action) {

		System.out.println( new StringBuffer("buttonaction ").append(action).toString());
		// Reads params filled by the caller. It does not parse action itself.
		if(((String) params.get("action")).equals("showDialog")) {
			if(params.get("dialogMessage") != null) {	
				String dialogMessage = (String) params.get("dialogMessage"); 
				int index = action.indexOf("dialogAction");
				if(index != -1) {
					try {
						// Promotes dialogAction to action and drops the dialog keys, so buildQuery
						// yields the query that the Confirm button sends.
						params.remove("action");
						params.put("action", params.get("dialogAction"));
						params.remove("dialogAction");
						params.remove("dialogMessage");
						result = app.buildQuery(params);
					} catch (IOException ioException) {
						ioException.printStackTrace();
					}
					String body = Application.appendConfirm("body~<fo>dialog|t|f|f|0|||<cr>root||f|f<lt>bx|2</lt><ta>dialogtextArea|||confirmMessage||f|</ta><cr>buttonContainer||f|f<lt>bx|1</lt><bt>dialogButton|8||Confirm||||button_un|button_sel|confirmAction</bt><bt>dialogButton|8||Cancel||||button_un|button_sel|action=dispose</bt></cr></cr></fo>", dialogMessage, result);  

					dialogBuffer.append("action").append('=').
					append(params.get("dialogAction")).toString();	
					app.openScreen(body, null);
				}
			}
		}
	}
}

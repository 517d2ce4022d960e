/*
 * Central singleton that turns user actions into server requests and server replies into screens.
 * handleAction adds fixed client parameters to an action URL, then reshows a screen kept in
 * memory, opens markup from ExpiringCache, or queues a GET on a lazily made HttpWorker. The
 * worker's ResponseHandler calls handleResponse, which records the session id, does chat or
 * account work for the action and passes the body markup to openScreen. openScreen builds forms
 * and popups with ScreenFactory and keeps those whose flags start with a nonzero digit in memory
 * and in the cache.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class Application {
	/**
	 * Single instance returned by getInstance.
	 */
	private static Application instance;
	private FileBrowser fileBrowser;
	private Form currentScreen;
	private Screen currentPopup;
	private MIDlet midlet;
	private HttpWorker connection;
	private ResponseHandler responseHandler;
	private ActionHandler listener;
	private History history;
	private RecordStore recordStore;
	private ChatRoom chatRoom;
	private ChatSession chatSession;
	private SplashScreen splashScreen;
	/**
	 * Screens kept in memory, keyed by screen id; handleAction looks them up by action name, so a
	 * kept screen is reused only when its id equals the action that requests it.
	 */
	private Hashtable screens;
	/**
	 * Scratch buffer shared by buildQuery, handleAction and handleResponse; each clears it with
	 * setLength(0) before or after use.
	 */
	private StringBuffer buffer;
	private ScreenFactory screenFactory;
	private ExpiringCache cache;
	private String dialogMessage,lastUrl,dialogAction;

	/**
	 * Leaves every field null; getInstance uses the private constructor instead.
	 */
	public Application() {
	}

	/**
	 * Fills confirmMessage always, and confirmAction only when action is non-null.
	 */
	public static String appendConfirm(String markup, String message,String action) {
		String temp = ActionEvent.replaceParam(markup, "confirmMessage", message);
		if(action != null){
			return ActionEvent.replaceParam(temp, "confirmAction", action);
		}
		return temp;
	}

	/**
	 * The midlet argument is used only on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static Application getInstance(MIDlet midlet) {
		if(instance == null) {
			instance = new Application(midlet);
		}

		return instance;
	}

	private Application(MIDlet midlet) {
		this.midlet = midlet;
		this.responseHandler = new ResponseHandler(this);
		this.listener = new ActionHandler(this);
		this.buffer = new StringBuffer();
		this.screens = new Hashtable();

		// If the record store cannot be opened, the error is printed and both recordStore and
		// cache stay null.
		try {
			this.recordStore = RecordStore.open("util.RecordStorage.bibeep");
			this.cache = ExpiringCache.getInstance(recordStore);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ChatRoom getChatRoom() {
		return this.chatRoom;
	}

	/**
	 * Plain entries are written as key=value with '&' between them, so {a=1,b=2} gives "a=1&b=2"
	 * in the table's enumeration order. A value starting with '^' names a component, and that
	 * component's current content is written with a trailing '&'. Such entries need openScreen to
	 * have created screenFactory first. An empty value throws at charAt(0).
	 */
	public String buildQuery(Hashtable params) throws IOException {
		int i = 0;
		Enumeration keys = params.keys();

		while(keys.hasMoreElements()) { 
			String key = (String)keys.nextElement();
			String value = (String)params.get(key);
			// a value starting with '^' names a component whose content is sent
			if(value.charAt(0) == '^') {
				value = value.substring(1);
				Component component = this.screenFactory.getComponent(value);
				// Text fields and text boxes send their text, a select box sends the selected
				// option's value, and a checkbox sends its value only when ticked; other component
				// types add nothing.
				if(component instanceof TextField){
					this.buffer.append(key).append('=').
							append(Bitmap.urlEncode(((TextField) component).getText())).append('&');
				} 
				else if(component instanceof SelectBox){
					Option option = (Option) ((SelectBox)component).getSelected();
					this.buffer.append(key).append('=').append(Bitmap.urlEncode(option.getValue()));
					this.buffer.append('&');	
				} 
				else if(component instanceof TextBox){
					TextBox textBox = ((TextBox)component);
					this.buffer.append(key).append('=').append(Bitmap.urlEncode(textBox.getText()));
					this.buffer.append('&');	
				} 
				else if(component instanceof CheckBox){
					CheckBox checkBox = (CheckBox)(component);
					if(checkBox.isSelected()){
						this.buffer.append(key).append('=').append(Bitmap.urlEncode(checkBox.getValue()));
						this.buffer.append('&');	
					}

				}
			} else {
				if(value != null && key != null) {
					this.buffer.append(key).append('=').append(Bitmap.urlEncode(value));
				}

				// i counts every entry, '^' ones included, so a plain entry gets no '&' only when
				// it is last in the enumeration.
				if(i != params.size() - 1) {
					this.buffer.append('&');
				}
			}

			++i;
		}

		String query = this.buffer.toString();
		// Cleared after reading so the next user of the shared buffer starts empty.
		this.buffer.setLength(0);
		return query;
	}

	/**
	 * url is a query fragment such as "action=login&x=1"; the version, app id, protocol and
	 * resource parameters are appended before it is queued.
	 */
	public void handleAction(String url) {
		this.buffer.setLength(0);
		String query = this.buffer.append(url).append('&').append("version").
				append('=').append(AppConfig.version).append("&appId=YOUR_APP_ID&protocol=midlet"
						+"&resource=Smack").toString();

		RequestItem request = new RequestItem(query, 1);
		// Kept without the appended parameters, which is what getLastUrl returns.
		this.lastUrl = url;

		// The worker is made on first use and again after clearConnection or reset has set it to
		// null.
		if(this.connection == null) {
			this.connection = new HttpWorker("http://chathost.example/Service?", 
					this.responseHandler, true, "UTF-8");
		}

		if(AppConfig.sessionId != null) {
			this.connection.setSessionId(AppConfig.sessionId);
		}

		Hashtable params = ResponseHandler.parseQuery(url, '=', '&');
		String action = (String)params.get("action");
		// On the chat screen, or before any screen exists, every action goes to the server.
		// Elsewhere, a screen kept under the action name or unexpired cached markup is shown
		// without a request.
		if(currentScreen != null && !currentScreen.getId().equals("chatScreen")) {
			if(this.screens.get(action) != null) {
				if(this.screens.get(action) instanceof Form) {
					this.currentScreen = (Form)this.screens.get(action);
					// A first flag character other than '0' marks the form as cacheable, and such
					// a kept form is shown again with submit; otherwise a fresh copy is requested.
					if(this.currentScreen.getFlags().charAt(0) != '0') {
						this.currentScreen.submit();
					} else {
						sendGet(request);
					}
				} else if(this.screens.get(action) instanceof Screen) {
					this.currentPopup = (Screen)this.screens.get(action);
					if(this.currentPopup.getFlags().charAt(0) != '0') {
						this.currentPopup.show("Center", true);
					} else {
						sendGet(request);
					}
				}
			} else {
				String screen = cache.getValue(action);
				if(screen!=null) {
					openScreen(screen,null);
				} else {
					sendGet(request);
				}
			}
		} else {
			sendGet(request);
		}

		// Checked after dispatching, so the exit request is still queued before exitApp saves the
		// record store and ends the MIDlet.
		if(url.startsWith("action=exit")) {
			exitApp();
		}

		this.buffer.setLength(0);
	}
	/**
	 * Needs connection to be non-null; handleAction creates it before any call here.
	 */
	private void sendGet(RequestItem request){
		this.connection.enqueue(request,"GET");
	}
	/**
	 * The argument is ignored; the next handleAction or getConnection makes a new worker.
	 */
	public void clearConnection(HttpWorker connection){
		this.connection = null;
	}
	public HttpWorker getConnection(){
		if(connection == null){
			this.connection = new HttpWorker("http://chathost.example/Service?", 
					this.responseHandler, true, "UTF-8");
		}
		// A worker made here, after clearConnection, carries the session as handleAction's do.
		if(AppConfig.sessionId != null) {
			this.connection.setSessionId(AppConfig.sessionId);
		}
		return this.connection;
	}
	
	/**
	 * A JSESSIONID entry replaces the stored session id, which later workers send. A reply without
	 * an action changes only that. Every other action ends by passing its body and savePage
	 * entries to openScreen, except join.
	 */
	public void handleResponse(Hashtable params) {
		String sessionId = (String)params.get("JSESSIONID");
		if(sessionId != null) {
			AppConfig.sessionId = sessionId;
		}

		String action = (String)params.get("action");
		if(action != null) {
			if(action.equals("auth") || action.equals("register")) {
				String user = (String)params.get("user");
				AppConfig.userName = user;
				this.buffer.append(user)
				.append('@').append(AppConfig.domain).toString();
				// The user is saved only on a first registration: not while the error screen is
				// current, and not when a registration mark or user name is already stored.
				// currentScreen must be non-null here.
				if(action.equals("register") && 
						!(currentScreen.getId().equals("errorRegister")) && recordStore.getValue("registered") == null && recordStore.getValue("username") == null){
					recordStore.put("registered", "t");
					recordStore.put("username", user);
					recordStore.save();
				}
				this.buffer.setLength(0);
			} else if(action.equals("login")) {
				AppConfig.domain = (String)params.get("domain");
			} else if(action.equals("join")) {
				// getChatSession also makes the chat form the current screen.
				this.chatSession = getChatSession();
				String roomId = (String)params.get("roomId");
				String nick = (String)params.get("occupants");
				// The room name is the part of roomId before '@', so "lobby@rooms" gives "lobby";
				// a roomId without '@' throws.
				String roomName = roomId.substring(0, roomId.indexOf("@"));
				this.chatSession.start(roomId, roomName, nick);
				if(this.chatRoom == null) {
					this.chatRoom = new ChatRoom(this);
				}

				this.chatSession.show();
				this.chatRoom.open(roomName, true);
				// Returns before openScreen, so a join reply's body is not shown.
				return;
			} else if(action.equals("getGroupChatMessage") || action.equals("message") || action.equals("getChatMessage")) {
				String msg = (String)params.get("msg");
				// For example "<ann|3><bob|1>" gives (ann,3) and (bob,1). Text outside the
				// brackets is ignored. A missing '|' part or a non-numeric colour throws.
				// chatSession must already exist.
				if(msg.length() != 0) {
					// entries arrive as <text|number>
					Vector messages = new Vector();
					int start = 0;
					for(int pos = 0; pos < msg.length(); ++pos) {
						if(msg.charAt(pos) == '<') {
							start = pos;
						}

						if(msg.charAt(pos) == '>') {
							String text = msg.substring(start + 1, pos);
							ChatMessage message = new ChatMessage();
							Vector parts = ActionEvent.split(text, "|");
							message.setText((String) parts.elementAt(0));
							message.setColour(Integer.parseInt((String) parts.elementAt(1)));
							messages.addElement(message);
						}
					}
					this.chatSession.addMessages(messages);
				} 
			} else if(action.equals("dispose")) {
				currentPopup.dismiss();
			} else if(action.equals("previousScreen")) {
				showPreviousScreen((String)params.get("formId"));
			} else if(action.equals("leave")) {
				// chatRoom is made on the first join and must exist before a leave reply.
				this.chatSession = null;
				this.chatRoom.close();
			}

			this.openScreen((String)params.get("body"),
					(String)params.get("savePage"));
		}
	}
	
	public String getDialogAction(){
		return this.dialogAction;
	}
	
	public String getDialogMessage(){
		return this.dialogMessage;
	}
	public void setDialogAction(String dialogAction){
		this.dialogAction = dialogAction;
	}
	public void setDialogMessage(String dialogMessage){
		this.dialogMessage = dialogMessage;
	}
	/**
	 * Null markup does nothing. A Form becomes the current screen and is submitted; any other
	 * Screen is shown as a popup.
	 */
	public void openScreen(String markup, String savePage) {
		if(markup != null){
			if(this.screenFactory == null) {
				this.screenFactory = new ScreenFactory();
				this.screenFactory.setListener(this.listener);
			}

			Object screen = this.screenFactory.createScreen(markup, null);
			if(screen instanceof Form) {
				this.currentScreen = (Form)screen;
				String flags = this.currentScreen.getFlags();
				// ExpiringCache parses flags as a time to live in ms, so "60000" keeps the markup
				// for one minute and also keeps the form in screens; a leading '0' stores neither.
				if(flags.charAt(0) != '0') {
					cache.store(this.currentScreen.getId(), markup, flags);
					this.screens.put(this.currentScreen.getId(), currentScreen);
				}
				// A savePage starting with 't' keeps the form in memory only, so
				// showPreviousScreen and handleAction can find it without a cache entry.
				if(savePage!=null && savePage.charAt(0)=='t'){
					this.screens.put(currentScreen.getId(), currentScreen);
				}
				this.currentScreen.setListener(this.listener);
				// On the login form the stored user name fills the username field.
				if(this.currentScreen.getId().equals("login")) {
					String username = this.recordStore.getValue("username");
					if(username != null) {
						TextField field = (TextField)this.screenFactory.getComponent("textFieldUsername");
						field.setText(username);
						this.recordStore.save();
					}
				}

				// Before the platform has started, submission is deferred to ShowScreenTask, which
				// submits whatever form is current when it runs.
				if(!(Platform.getInstance().isStarted())) {
					Platform.getInstance().schedule(new ShowScreenTask(this));
				} else {
					this.currentScreen.submit();
				}
			} else if(screen instanceof Screen) {
				// getSplashScreen must have run before popup markup arrives, as the splash screen
				// is used here directly.
				this.splashScreen.hide();
				this.currentPopup = (Screen)screen;
				this.currentPopup.setAnimation(Animation.create(1, false, 500, false));
				String flags = this.currentPopup.getFlags();
				if(flags.charAt(0) != '0') {
					cache.store(this.currentPopup.getId(), markup, flags);
					this.screens.put(this.currentPopup.getId(), this.currentPopup);
				}

				if(this.currentPopup.getId().equals("sessionTimeOut")) {
					if(this.chatRoom != null && (this.chatRoom.isOpen())) {
						this.chatRoom.close();
					}
				}

				this.currentPopup.setListener(this.listener);
				// Popups take three quarters of the display height, so 320 pixels gives 240.
				this.currentPopup.setHeight(Platform.getInstance().
						getHeight() * 3 / 4);
				this.currentPopup.show("Center", true);
				// Cleared after showing, so getCurrentPopup returns null afterwards.
				this.currentPopup = null;
			} 

			// While Queue.items holds entries, the current form is also pushed onto a lazily made
			// History, which is then shown.
			if(!Queue.items.isEmpty()) {
				if(this.history == null) {
					this.history = new History();
				}

				this.history.push(this.currentScreen);
				this.history.show();
			}
		}
	}

	/**
	 * Creates the chat session once, wiring its form to the shared listener, and makes that form
	 * the current screen on every call.
	 */
	public ChatSession getChatSession() {
		if(this.chatSession == null) {
			this.chatSession = new ChatSession(this);
			this.chatSession.getForm().setListener(this.listener);
		}

		this.currentScreen = this.chatSession.getForm();
		return this.chatSession;
	}

	public Form getCurrentScreen() {
		return this.currentScreen;
	}

	public SplashScreen getSplashScreen() {
		if(this.splashScreen == null) {
			this.splashScreen = new SplashScreen();
		}

		return this.splashScreen;
	}

	public Screen getCurrentPopup() {
		return this.currentPopup;
	}

	public void exitApp() {
		this.recordStore.save();
		this.midlet.notifyDestroyed();
	}
	public String getLastUrl(){
		return this.lastUrl;
	}
	public MIDlet getMidlet() {
		return this.midlet;
	}

	public FileBrowser getFileBrowser() {
		if(this.fileBrowser == null) {
			this.fileBrowser = new FileBrowser(this);
		}

		return this.fileBrowser;
	}

	/**
	 * id must name a form held in screens, put there by cacheable flags or by savePage.
	 */
	public void showPreviousScreen(String id) {
		this.currentScreen = (Form)this.screens.get(id);
		this.currentScreen.submit();
	}

	public RecordStore getRecordStore() {
		return this.recordStore;
	}

	/**
	 * Drops session, worker, file browser and current screen; the screens table, cache and record
	 * store are kept.
	 */
	public void reset() {
		this.chatSession = null;
		this.connection = null;
		this.fileBrowser = null;
		this.currentScreen = null;
	}

	/**
	 * Package-level access that ShowScreenTask uses to read the current form at the moment it
	 * runs.
	 */
	static Form screenOf(Application owner) {
		return owner.currentScreen;
	}
}

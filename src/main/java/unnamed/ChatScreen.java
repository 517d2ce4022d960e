/*
 * Builds a chat form with a header (logo and rooms icon) on top and an auto-scrolling message
 * panel in the centre, and turns typed text into a request string for the application. On submit
 * it reads the input box, URL-encodes the text and the nickname, and joins them with the chat
 * colour onto the base URL. setApplication must be called before any non-empty submit, since the
 * application field starts null.
 */
package unnamed;

import java.io.IOException;

public final class ChatScreen extends Form {

    private final StringBuffer buffer = new StringBuffer();
    private String baseUrl;
    private String request;
    private TextBox input = new TextBox();
    private Application app;
    private Bitmap topLogo;
    private Header header;
    private Bitmap roomsIcon;
    private MessageView chatPanel;

    public ChatScreen() {
        setId("chatScreen");
        setInput(input);
        setInputEnabled(true);

        // define the header
        header = new Header();

        // A failed image load is only printed, so the header is still built and placed with
        // whatever was set before the failure.
        try {
            topLogo = ImageLoader.getData("toplogo");
            header.setLogo(topLogo);
            roomsIcon = ImageLoader.getData("icon_rooms");
            header.setIcon(roomsIcon);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // border layout for the header and the chat panel
        setLayout(new BorderLayout());
        setInputEnabled(false);
        
        chatPanel = new MessageView();
        chatPanel.setLayout(new BoxLayout(2));
        chatPanel.setFocusable(false);
        chatPanel.setScrollable(true);
        chatPanel.setAutoScroll(true);
        
        header.build();
        addComponentWithConstraints("North", header);
        addComponentWithConstraints("Center", chatPanel);

        // screen commands; one of them leaves the chat
        addCommand(Settings.primaryCommand);
        addCommand(Settings.leaveCommand);
        Settings.leaveCommand.setAction("action=leave");
        addCommand(Settings.secondaryCommand);
    }

    public final void setApplication(final Application app) {
        this.app = app;
    }

    public final void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void submit() {
        final String text = input.getText();
        // Null or empty text sends no request and leaves the box as it is, but super.submit still
        // runs.
        if (text != null && text.length() != 0) {
            String encoded = null, from = null;
            // If encoding throws, encoded or from stays null, and StringBuffer appends the word
            // null in its place.
            try {
                encoded = Bitmap.urlEncode(text);
                from = Bitmap.urlEncode(Settings.nickname);
            } catch (final IOException e) {
                e.printStackTrace();
            }
            // With base URL "u?a=1", text "hi", nickname "bob" and colour c, the request is
            // "u?a=1&body=hi&colour=c&from=bob".
            request = buffer.append(baseUrl).append("&body=").append(encoded).append("&colour=").append(Settings.chatColour).append('&').append("from").append('=').append(from).toString();
            app.handleAction(request);
            // The buffer is shared across calls, so it is emptied here; otherwise the next request
            // would be appended after this one.
            buffer.setLength(0);
            input.setText("");
        }
        super.submit();
    }

    public final TextBox getInput() {
        return input;
    }

    public final Header getHeader() {
        return header;
    }

    public final MessageView getChatPanel() {
        return chatPanel;
    }
}

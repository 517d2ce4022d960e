package unnamed;

import java.util.Hashtable;

/**
 * Hands parsed response parameters to the application and turns connection failures into a popup.
 */
public class ResponseHandler {

    private Application app;

    // creates an instance of ResponseHandler and initializes the application object
    public ResponseHandler(final Application app) {
        this.app = app;
    }

    public ResponseHandler() {
    }

    /**
     * Params must not be null; an empty table sends nothing, and a non-empty one needs the
     * application from the other constructor.
     */
    public void sendParams(Hashtable params) {
        if (params.size() == 0) {
            // nothing to send
            return;
        }

        app.handleResponse(params);
    }

    // always splits on '&' and '='; the separator arguments are not used
    public static Hashtable parseQuery(final String query, final char valueSeparator, final char pairSeparator) {
        final Hashtable hashtable = new Hashtable();
        final Tokenizer tokenizer = new Tokenizer(query, '&');

        for (int i = 0; i < tokenizer.size(); ++i) {
            final String[] pairs;
            final String token = tokenizer.tokenAt(i);

            // A null token counts as one without '=' and ends parsing.
            if (token != null) {

                final int delimiterPos = token.indexOf('=');
                if (delimiterPos != -1) {
                    pairs = new String[2];
                    // A token starting with '=' maps the empty key.
                    pairs[0] = token.substring(0, delimiterPos);
                    // Only the first '=' splits, so "k=a=b" maps k to "a=b".
                    pairs[1] = token.substring(delimiterPos + 1, token.length());
                } else {
                    pairs = null;
                }
            } else {
                pairs = null;
            }

            // The first token without '=' stops parsing, so "a=1&b&c=3" gives only {a=1}. A
            // repeated key keeps its last value.
            if (pairs != null) {
                hashtable.put(pairs[0], pairs[1]);

            } else {
                return hashtable;
            }
        }
        return hashtable;
    }

    /**
     * Display a message that the connection to the server is either closed or
     * cannot be opened, with a Retry and an Exit button.
     *
     * @param message the text shown in the dialog
     */
    public void showConnectionError(final String message) {

        final String lastUrl = app.getLastUrl();
        // Field 1 "t" makes this a popup Screen; the text area's field 5 "f" keeps it from taking
        // focus.
        final StringBuffer buffer = new StringBuffer("body~<fo>connectionError|t|f|f|0|||<cr>root||f|f<lt>bx|2</lt><ta>dialogtextArea|||");
        // The message and URL must hold no '|' or '<', since the markup splits fields and tags on
        // them; the last URL becomes Retry's field 9, its action.
        buffer.append(message)
        .append("||f|</ta><cr>buttonContainer||f|f<lt>bx|1</lt><bt>dialogButton|8||Retry||||button_un|button_sel|")
        .append(lastUrl)
        .append("</bt><bt>dialogButton|8||Exit||||button_un|button_sel|action=exit</bt></cr></cr></fo>");

        // The worker is dropped first, since this one stays blocked while the popup shows; then
        // the built markup goes through the normal response path. Retry repeats the last action.
        app.clearConnection(null);

        // display connection error as if it came from the server
        app.openScreen(buffer.toString(), null);
    }
}

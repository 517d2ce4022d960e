package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Worker thread that sends queued requests over HTTP and passes the parsed
 * responses to a callback.
 * 
 */
public final class HttpWorker implements Runnable {

    /** The base URL to append request URLs to. */
    private String baseUrl;

    /** How many times we've tried to make an HTTP connection. */
    private int attemptCount;

    /** How many responses have been handed on for processing. */
    private int successCount;

    /** The callback to receive notification of completed requests. */
    private ResponseHandler callback;

    /** The session ID sent as the JSESSIONID cookie. */
    private String sessionId;

    /** The HTTP request method this worker should use. */
    private String requestMethod;
    private boolean closeAfterUse;

    /** The connection for the current request. */
    private HttpConnection connection = null;

    /** The input stream for reading the response. */
    private InputStream inputStream = null;

    /** The stream for sending outbound data. */
    private OutputStream outputStream = null;

    /** The Content-Type to use for this session. */
    private String contentType;

    /** The encoding to use for text posted to the server. */
    private String encoding;

    /** True if this worker is not currently processing requests. */
    private boolean idle = true;

    /** The current position in the queue. */
    private int queueIndex = 0;

    /** The queue of RequestItems waiting to be processed. */
    private final Vector queue = new Vector();

    /**
     * Creates a new HttpWorker. The constructor automatically starts the new
     * thread.
     * 
     * @param baseUrl
     *            the base URL that relative URLs should be appended to
     * @param callback
     *            the callback to notify when requests are complete
     * @param reusePortSetting
     *            ignored
     * @param encoding
     *            the encoding to use for text posted to the server
     */
    public HttpWorker(String baseUrl, ResponseHandler callback, boolean reusePortSetting, String encoding) {
        this.baseUrl = baseUrl;
        this.callback = callback;

        // the connection is always closed after every request
        this.closeAfterUse = true;

        this.attemptCount = 0;
        this.successCount = 0;
        this.encoding = encoding;
        new Thread(this).start();
    }

    /**
     * Adds a request to this worker's queue. If this worker was idle, it
     * immediately begins to process the new request. If there are other
     * requests queued, the new one is instead placed at the end of the queue
     * and handled in order.
     * 
     * @param newRequest
     *            the new RequestItem to add to the queue
     * @param requestMethod
     *            the HTTP request method to use
     */
    public final void enqueue(RequestItem newRequest, String requestMethod) {
        // The method is stored for the whole worker, so a later enqueue changes the method used
        // for items already waiting.
        this.requestMethod = requestMethod;
        queue.addElement(newRequest);
        synchronized (this) {
            idle = false;
            notify();
        }
    }

    /**
     * Serially processes the items in the queue along with their response
     * callbacks.
     */
    public final void run() {
        while (true) {
            // The worker sleeps only while idle; enqueue clears the flag and notifies, so a
            // request added before the wait begins is not missed.
            synchronized (this) {
                if (idle) {
                    try {
                        wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The queue is walked by index and only cleared once it has been worked through, so
            // items stay in place while they are being processed.
            RequestItem item = (RequestItem) queue.elementAt(queueIndex);
            String urlString = item.getUrl();
            byte[] data = item.getData();
            String method = requestMethod;
            String errorMessage = null;
            byte[] responseBuffer = null;

            int code = 0;
            try {
                // close any previous connection first
                if (!closeAfterUse) {
                    closeConnection();
                }

                attemptCount++;
                connection = (HttpConnection) Connector.open(baseUrl + urlString, Connector.READ_WRITE);
                connection.setRequestMethod(method);

                // set content type for request: uses user-set content type, else default
                if (contentType == null) {
                    connection.setRequestProperty("Content-Type", "text/plain;charset=" + encoding);
                } else {
                    connection.setRequestProperty("Content-Type", contentType);
                }

                connection.setRequestProperty("Accept-Language", "en");

                try {
                    if (sessionId != null) {
                        connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                // send post data, if any
                if (data != null && data.length != 0 && method.equals("POST")) {
                    // Request properties can only be set before the output stream is opened.
                    // The body is the data's length in 4 bytes, then the data.
                    connection.setRequestProperty("Content-Length", String.valueOf(4 + data.length));
                    DataOutputStream networkOut = connection.openDataOutputStream();
                    outputStream = networkOut;

                    networkOut.writeInt(data.length);
                    networkOut.write(data, 0, data.length);
                    networkOut.flush();
                }
                // check response code. must be 200 to continue
                code = connection.getResponseCode();
                // Any status other than 200, redirects included, fails with a message that the
                // general Exception handler keeps.
                if (code != HttpConnection.HTTP_OK) {
                    errorMessage = "Error code - HTTP " + code;
                    throw new Exception();
                }

                // assemble response body

                inputStream = connection.openInputStream();
                byte[] localBuffer = new byte[512];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int bytesRead;

                while ((bytesRead = inputStream.read(localBuffer)) != -1) {
                    // The buffer grows by 512 bytes only when a read fills all but one byte. The
                    // bytes are copied into baos before the next read, so the size of the buffer
                    // never limits the size of the response.
                    if (bytesRead + 1 == localBuffer.length) {
                        byte[] newLocalBuffer = new byte[localBuffer.length + 512];
                        // copy current buffer to bigger buffer
                        for (int i = 0; i < localBuffer.length; i++) {
                            newLocalBuffer[i] = localBuffer[i];
                        }
                        localBuffer = newLocalBuffer;
                    }

                    baos.write(localBuffer, 0, bytesRead);
                }
                responseBuffer = baos.toByteArray();
            } catch (Error e) {
                e.printStackTrace();
                errorMessage = "An error occured trying to process your request. Please try again.";
            } catch (InterruptedIOException iioe) {
                iioe.printStackTrace();
                errorMessage = "Time out error. Please try again.";
            } catch (IOException ioe) {
                ioe.printStackTrace();
                errorMessage = "The server is currently not responding. It might be undergoing major updates. Please try again.";
            } catch (Exception e) {
                e.printStackTrace();

                if (errorMessage == null) { // only if a more specific msg is not set
                    errorMessage = "An error occured trying to process your request. Please try again.";
                }
            } catch (Throwable t) {
                errorMessage = "The server is currently not responding. It might be undergoing major updates. Please try again.";
            } finally {
                // close the connection after use
                if (closeAfterUse) {
                    // The connection is closed on every path, including failures, before the
                    // callback runs.
                    closeConnection();
                }
            }
            if (errorMessage != null) {
                callback.showConnectionError(errorMessage);
            } else {
                // send the results to the callback
                try {
                    // successCount counts responses handed on for parsing, even if the parse later
                    // fails.
                    successCount++;
                    Hashtable params = parseResponse(responseBuffer);
                    System.gc();
                    callback.sendParams(params);
                } catch (Throwable t) {
                    t.printStackTrace();
                    callback.showConnectionError("Zentrio received and invalid response. Please try again.");
                }
            }
            // A mode 1 item clears the items worked through, and those that enqueue added during
            // this step are sent next. Reaching the last item clears the whole queue.
            if (queue.isEmpty()) {
                idle = true;
                queueIndex = 0;
            } else {
                RequestItem curr = (RequestItem) queue.elementAt(queueIndex);
                if (curr.getMode() == 1) {
                    synchronized (this) {
                        for (int i = queueIndex; i >= 0; i--) {
                            queue.removeElementAt(i);
                        }
                        idle = queue.isEmpty();
                    }
                    queueIndex = 0;
                } else if (queue.size() > queueIndex + 1) {
                    idle = false;
                    queueIndex++;
                } else {
                    idle = true;
                    queue.removeAllElements();
                    queueIndex = 0;
                }
            }
        }
    }

    /**
     * Closes the network connection and both streams.
     */
    private void closeConnection() {
        // Each resource is closed in its own try block, so a failure in one does not leave the
        // others open.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            inputStream = null;
        } catch (Throwable tt) {
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            outputStream = null;
        } catch (Throwable tt) {
        }
        try {
            if (connection != null) {
                connection.close();
            }
            connection = null;
        } catch (Throwable tt) {
        }
    }

    /**
     * Parses an HTTP response body into key value pairs. A key is terminated
     * by '~' and its value by '#', e.g. key~value#key2~value2#
     * 
     * @param b
     *            a byte array containing the data to parse
     * @return a Hashtable containing the parsed key-value pairs
     */
    private Hashtable parseResponse(byte[] b) throws IOException {
        Hashtable ht = new Hashtable();
        String key = null;
        int start = 0;
        int j = 0;

        // A '#' with no key before it is ignored and start is left where it was, so that text
        // becomes part of the next key. For example "a#b~c#" gives the key "a#b" with the value
        // "c".
        for (j = 0; j < b.length; j++) {
            if (b[j] == '~') {
                // look for next key
                key = new String(b, start, j - start, encoding);
                start = j + 1;
            } else if (b[j] == '#') {
                // look for next value corresponding to key
                String value = new String(b, start, j - start, encoding);

                if (key != null) {
                    ht.put(key.trim(), value);
                    start = j + 1;
                }
            }
        }

        // A final value with no '#' is still stored. If the body has no '~' at all, key is null
        // and the call throws.
        if (b.length > 0 && b[j - 1] != '#') {
            // the last value has no terminating '#'
            ht.put(key.trim(), new String(b, start, j - start, encoding));
        }

        return ht;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }
}

package unnamed;

/**
 * One queued request: the query after the base URL, an optional POST body, and its mode (1 clears
 * the queue once it is done).
 */
public class RequestItem {
	private final String url;
	private final int mode;
	/**
	 * Null for a request without a body; unlike url and mode, it is set after construction.
	 */
	private byte[] data;

	public RequestItem(String url, int mode) {
		this.url = url;
		this.mode = mode;
	}

	public String getUrl() {
		return url;
	}

	public int getMode() {
		return mode;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}

package unnamed;

/**
 * The version and what the service told about the session.
 */
public final class AppConfig {
	/**
	 * Sent as the version parameter of every request.
	 */
	public static String version = "1.0";
	/**
	 * Replaced by each response's JSESSIONID.
	 */
	public static String sessionId;
	public static String userName;
	public static String domain;
}

/*
 * Callback receiving one message string per onMessage call.
 */
package unnamed;

public interface TextListener {
 void onMessage(String msg);
}

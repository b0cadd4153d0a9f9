/*
 * Defines a read-write slot that holds a single session id string.
 */
package device.info;

public interface SessionIdStore {
    String getSessionId();

    void setSessionId(String sessionId);
}

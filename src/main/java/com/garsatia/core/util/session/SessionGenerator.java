/*
 * Exposes the current session id string through one getter.
 */
package com.garsatia.core.util.session;

public interface SessionGenerator {
    String getSessionId();
}

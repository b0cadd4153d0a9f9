/*
 * Contract for a tracker that takes payloads under string keys and can reset its state.
 */
package app.device;

import payload.Payload;

public interface Tracker {
    void reset();

    void track(String key, Payload payload);
}

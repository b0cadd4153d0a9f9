/*
 * Builds session ids and Payload objects from library version, app version, device and customer
 * identifiers. generate also takes a callback typed to Payload.
 */
package com.garsatia.core.util.payload;

import com.garsatia.core.callback.GarsatiaCallback;
import com.garsatia.core.model.Payload;

public interface PayloadGenerator {
    String generateSessionId();

    Payload generate(String libVer, String appVer, String deviceId, String customerId, String tempCustomerId, GarsatiaCallback<Payload> callback);
}

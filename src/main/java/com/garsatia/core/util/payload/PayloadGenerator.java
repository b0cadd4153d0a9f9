package com.garsatia.core.util.payload;

import com.garsatia.core.callback.GarsatiaCallback;
import com.garsatia.core.model.Payload;

/**
 * Builds a Payload tagged with the type this generator reports.
 */
public interface PayloadGenerator {
    String getPayloadType();

    Payload buildPayload(String policyType, String eventContext, String action, String environmentKey, String sessionId, GarsatiaCallback callback);
}

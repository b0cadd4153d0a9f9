/*
 * Declares the remote calls for sending fingerprint events, mobile reports and shared package
 * lists. Each call takes a content type first and returns an ApiCall. The static helper supplies
 * the default arguments for the three-argument sendFingerprint.
 */
package com.garsatia.core.repository.remote;

import com.garsatia.core.model.Events;
import com.garsatia.core.model.MobileReportRequest;
import com.garsatia.core.model.SharedPackages;

import network.ApiCall;

public interface ReportApi {
    // Applies the default arguments: bit 2 leaves out the events, bit 4 uses the "android" device type.
    static ApiCall sendFingerprint$default(ReportApi api, String contentType, Events events, String deviceType, int mask, Object marker) {
        // A non-null marker means a super call, which this helper does not serve.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFingerprint");
        }
        return api.sendFingerprint(contentType, (mask & 2) != 0 ? null : events, (mask & 4) != 0 ? "android" : deviceType);
    }

    ApiCall sendFingerprint(String contentType, Events events);

    ApiCall sendFingerprint(String contentType, Events events, String deviceType);

    ApiCall sendMobileReport(String contentType, MobileReportRequest requestBody);

    ApiCall sendSharedPackages(String contentType, SharedPackages requestBody);
}

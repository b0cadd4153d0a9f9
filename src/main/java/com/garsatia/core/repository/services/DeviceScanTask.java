/*
 * Contract for a scan that can be turned off and runs as a suspend call.
 */
package com.garsatia.core.repository.services;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface DeviceScanTask {
    boolean isEnabled();

    Object scan(Context context, List list, Long value, Continuation continuation);
}

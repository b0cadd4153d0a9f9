/*
 * Tracks service connections by package name, letting callers fetch a connection or its
 * DeviceIdCallback, check whether it is bound, and unbind it through a Context.
 */
package com.garsatia.core.repository.services;

import android.content.Context;
import android.content.ServiceConnection;

import com.garsatia.core.DeviceIdCallback;

public interface ServiceBinder {
    int getConnectionCount();

    ServiceConnection getConnection(String packageName);

    DeviceIdCallback getServiceInfo(String packageName);

    boolean isBound(String packageName);

    void unbind(String packageName, Context context);
}

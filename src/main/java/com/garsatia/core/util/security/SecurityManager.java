/*
 * Groups device integrity queries: emulator, debugger, hooking, debuggable and tamper state. The
 * no-argument getters return boxed Booleans, which allows null, while the methods that take a
 * Context return their results directly.
 */
package com.garsatia.core.util.security;

import android.content.Context;

public interface SecurityManager {
    Boolean isEmulator();

    boolean isEmulatorDetected(Context context);

    Boolean isDebuggerAttached();

    String getDebuggerInfo(Context context);

    Boolean isHooked();

    Boolean checkHooked(Context context);

    Boolean isDebuggable();

    Boolean checkDebuggable(Context context);

    Boolean isTampered();

    String getTamperReason(Context context);
}

/*
 * Defines callbacks for attaching to and detaching from a Context, plus access to a DeviceConfig.
 */
package device.info;

import android.content.Context;

public interface LifecycleHooks {
    void onAttach(Context context);

    void onDetach(Context context);

    DeviceConfig getConfig();
}

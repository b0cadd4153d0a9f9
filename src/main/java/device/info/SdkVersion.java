/*
 * Exposes the device's Android SDK level through one SdkVersion object reached via the holder. The
 * level is captured from Build.VERSION.SDK_INT when the holder class is initialized.
 */
package device.info;

import android.os.Build;

public interface SdkVersion {
    SdkVersionHolder holder = SdkVersionHolder.INSTANCE;

    int getSdkInt();

    public final class SdkVersionHolder {
        static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        private static final SdkVersion sdkVersion = new SdkVersion() {
            // Read once, when the object is created, so later calls to getSdkInt return this
            // cached value.
            private final int sdkInt = Build.VERSION.SDK_INT;

            @Override
            public int getSdkInt() {
                return this.sdkInt;
            }
        };

        private SdkVersionHolder() {
        }

        public final SdkVersion getSdkVersion() {
            return sdkVersion;
        }
    }
}

// Stand-in for the push SDK (proprietary, not served): lets the app build the notification for a push.
package com.renmelia.etpushsdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public interface ETNotificationBuilder {
    NotificationCompat.Builder setupNotificationBuilder(Context context, Bundle payload);
}

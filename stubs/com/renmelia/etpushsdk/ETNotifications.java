// Stand-in for the push SDK's notifications (proprietary, not served): builds the plain notification for a
// push payload and keeps the app's builder for arriving pushes.
package com.renmelia.etpushsdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class ETNotifications {
    private static ETNotificationBuilder builder;

    public static void setNotificationBuilder(ETNotificationBuilder b) {
        builder = b;
    }

    public static NotificationCompat.Builder setupNotificationBuilder(Context context, Bundle payload) {
        int icon = 0;
        try {
            icon = ETPush.getInstance().getNotificationResourceId();
        } catch (ETException ignored) {
        }
        return new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentText(payload.getString("alert"))
                .setAutoCancel(true);
    }
}

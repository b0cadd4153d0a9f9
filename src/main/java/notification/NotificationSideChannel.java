/*
 * Defines a Binder interface for posting a Notification across processes. Its Stub hands back
 * either the local implementation or a Proxy that marshals the call into a Parcel. Callers get an
 * instance from Stub.asInterface and then call enqueueNotification. The Proxy writes the interface
 * token, the arguments and the notification, then sends them as a one-way transaction.
 * ParcelHelper writes a presence flag before the notification so that null can be sent.
 */
package notification;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface
{
    /**
     * The descriptor is built by turning each '$' into '.'. Both sides must use the same string,
     * because writeInterfaceToken and queryLocalInterface match on it.
     */
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void enqueueNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;

    public abstract class Stub extends Binder implements NotificationSideChannel
    {
        public static NotificationSideChannel asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            // A binder living in the same process returns its own implementation here, so calls
            // skip marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NotificationSideChannel)
            {
                return (NotificationSideChannel) iin;
            }
            // A remote or mismatched binder is wrapped, and every call then goes through transact.
            return new Proxy(obj);
        }

        private static class Proxy implements NotificationSideChannel
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void enqueueNotification(String packageName, int id, String tag, Notification notification) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    ParcelHelper.writeNullableParcelable(data, notification, 0);
                    // Transaction code 1 identifies enqueueNotification. FLAG_ONEWAY returns
                    // without waiting for the other side, so no reply parcel is passed.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally
                {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }

    abstract class ParcelHelper
    {
        /**
         * Writes 1 followed by the parcelable, or only 0 for null, so the reader can tell which
         * case it received before reading further.
         */
        private static void writeNullableParcelable(Parcel out, Parcelable parcel, int parcelableFlags) {
            if (parcel != null) {
                out.writeInt(1);
                parcel.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }
}

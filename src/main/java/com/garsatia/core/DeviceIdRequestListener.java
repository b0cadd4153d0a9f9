/*
 * Defines the Binder interface through which results come back: onResponse carries a
 * DeviceIdResponse, and onError carries an int code and two strings. Stub.asInterface gives either
 * the local implementation or a Proxy. The Proxy marshals arguments under codes 1 and 2, and
 * Stub.onTransact unmarshals them in the same order before calling the subclass. onResponse treats
 * its argument as in-out: the stub writes the response back into the reply after the call, and the
 * Proxy copies it into the caller's object. ParcelHelper frames nullable Parcelables with a
 * leading int flag.
 */
package com.garsatia.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface DeviceIdRequestListener extends IInterface {

    void onResponse(DeviceIdResponse response) throws RemoteException;

    void onError(int code, String message, String details) throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdRequestListener {

        public Stub() {
            this.attachInterface(this, "com.garsatia.core.IDeviceIdRequestListener");
        }

        public static DeviceIdRequestListener asInterface(IBinder obj) {
            if ((obj == null)) return null;
            IInterface iin = obj.queryLocalInterface("com.garsatia.core.IDeviceIdRequestListener");
            if (((iin != null) && (iin instanceof DeviceIdRequestListener))) return (DeviceIdRequestListener) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface checks and skips the token the Proxy wrote first, and throws
            // SecurityException when the token names another interface.
            if (code >= 1 && code <= 16777215) data.enforceInterface("com.garsatia.core.IDeviceIdRequestListener");
            // Binder interface descriptor query
            if ((code == 1598968902)) {
                reply.writeString("com.garsatia.core.IDeviceIdRequestListener");
                return true;
            }

            switch (code) {
                case 1:
                    // This object is passed to the implementation and then written back, so
                    // changes the implementation makes to it reach the caller.
                    DeviceIdResponse _arg0 = (DeviceIdResponse) ParcelHelper.readParcelable(data, DeviceIdResponse.CREATOR);
                    DeviceIdRequestListener _proxy = (DeviceIdRequestListener) this;
                    _proxy.onResponse(_arg0);
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value. For a null
                    // response the helper writes only 0, which the Proxy reads as nothing to copy.
                    ParcelHelper.writeParcelable(reply, _arg0, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;

                case 2:
                    // The reads must follow the Proxy's write order exactly: int code, then
                    // message, then details. Either string may be null, since writeString and
                    // readString round-trip null.
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    DeviceIdRequestListener _proxy2 = (DeviceIdRequestListener) this;
                    _proxy2.onError(_arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DeviceIdRequestListener {

            private IBinder remote;

            Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResponse(DeviceIdResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garsatia.core.IDeviceIdRequestListener");
                    ParcelHelper.writeParcelable(_data, response, 0);
                    // Example: for a non-null r, the request holds the token, 1 and r's fields.
                    // The stub replies with the no-exception header, 1 and r's fields as the
                    // implementation left them. readException consumes the header, readInt returns
                    // 1 and readFromParcel overwrites r. For a null r, the flag is 0 in both
                    // directions and nothing is read back.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // Updates the caller's own response object in place rather than returning
                        // a new one.
                        response.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, String message, String details) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garsatia.core.IDeviceIdRequestListener");
                    // The order of these three writes is the wire format that case 2 of onTransact
                    // reads back.
                    _data.writeInt(code);
                    _data.writeString(message);
                    _data.writeString(details);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    abstract class ParcelHelper {

        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
            writeNullableParcelable(parcel, value, flags);
        }

        private static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            // Only zero means absent; any other flag value, not just 1, is taken as present.
            return (0 != parcel.readInt()) ? creator.createFromParcel(parcel) : null;
        }

        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            if ((parcelable != null)) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}

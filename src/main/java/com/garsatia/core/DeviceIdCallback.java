/*
 * Defines a Binder interface with two calls: one registers a DeviceIdRequestListener and the other
 * delivers a DeviceIdUpdate. It also holds the Stub and Proxy that carry those calls between
 * processes. A client wraps a received IBinder with Stub.asInterface and calls the Proxy, which
 * writes the interface token and the arguments into a Parcel and sends them under codes 1 and 2.
 * The service side subclasses Stub, whose onTransact reads the arguments back in the same order
 * and calls its own implementation. ParcelHelper frames nullable Parcelables with a leading int
 * flag so both ends agree on the layout.
 */
package com.garsatia.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface DeviceIdCallback extends IInterface {

    void registerListener(DeviceIdRequestListener listener) throws RemoteException;

    void onDeviceIdUpdate(DeviceIdUpdate update) throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdCallback {

        public Stub() {
            this.attachInterface(this, "com.garsatia.core.IDeviceIdInterface");
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements the
         * interface, queryLocalInterface finds the object that attachInterface registered in the
         * constructor, and that object is returned. Any other binder is wrapped in a new Proxy
         * that forwards every call through transact.
         */
        public static DeviceIdCallback asInterface(IBinder obj) {
            if ((obj == null)) return null;
            IInterface iin = obj.queryLocalInterface("com.garsatia.core.IDeviceIdInterface");
            if (((iin != null) && (iin instanceof DeviceIdCallback))) return (DeviceIdCallback) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 are Binder's user call range. For these codes, enforceInterface
            // checks the token the Proxy wrote first and throws SecurityException on a mismatch.
            // It also moves past the token, so the argument reads that follow start at the right
            // position.
            if (code >= 1 && code <= 16777215) data.enforceInterface("com.garsatia.core.IDeviceIdInterface");
            // Binder interface descriptor query
            if ((code == 1598968902)) {
                reply.writeString("com.garsatia.core.IDeviceIdInterface");
                return true;
            }

            switch (code) {
                case 1:
                    // A null binder in the parcel gives a null listener, which is passed on to the
                    // implementation unchanged.
                    DeviceIdRequestListener _arg0 = DeviceIdRequestListener.Stub.asInterface(data.readStrongBinder());
                    DeviceIdCallback _proxy = (DeviceIdCallback) this;
                    _proxy.registerListener(_arg0);
                    reply.writeNoException();
                    return true;

                case 2:
                    // The leading flag is read first: 0 gives null without touching the creator,
                    // and any other value builds the update from the bytes that follow.
                    DeviceIdUpdate _arg02 = (DeviceIdUpdate) ParcelHelper.readParcelable(data, DeviceIdUpdate.CREATOR);
                    DeviceIdCallback _proxy2 = (DeviceIdCallback) this;
                    _proxy2.onDeviceIdUpdate(_arg02);
                    reply.writeNoException();
                    return true;

                default:
                    // Codes not handled above go to Binder's own onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DeviceIdCallback {

            private IBinder remote;

            Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(DeviceIdRequestListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garsatia.core.IDeviceIdInterface");
                    _data.writeStrongInterface(listener);
                    // Flags 0 make this a blocking two-way call, so the reply is filled before
                    // transact returns. A dead remote process surfaces here as a RemoteException.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceIdUpdate(DeviceIdUpdate update) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garsatia.core.IDeviceIdInterface");
                    // Must mirror the stub's readParcelable: the flag int comes first, then the
                    // update's own fields.
                    ParcelHelper.writeParcelable(_data, update, 0);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Frames an optional Parcelable as an int presence flag (1 or 0) followed by the object's own
     * data. Writer and reader must be used as a pair, or every later field shifts.
     */
    abstract class ParcelHelper {

        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
            writeNullableParcelable(parcel, value, flags);
        }

        private static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            // Example: a parcel starting with 0 returns null after consuming four bytes. One
            // starting with 1 hands the rest to createFromParcel, which must read exactly what
            // writeToParcel wrote.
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

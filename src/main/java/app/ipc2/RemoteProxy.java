package app.ipc2;

import android.os.IBinder;

public final class RemoteProxy implements DeviceIdInterface {

    /**
     * The remote object for this proxy
     */
    public IBinder remote;

    /**
     * Returns the field as is, so it is null until remote is assigned.
     */
    @Override
    public final IBinder asBinder() {
        return remote;
    }
}

/*
 * asBinder returns whatever IBinder sits in binder, which is null until assigned.
 */
package app.ipc;

import android.os.IBinder;

public final class BinderProxy implements IOpenID {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}

/*
 * Handles the bind callbacks for a service that exposes the IOpenID descriptor. It turns the
 * binder into an IOpenID and stores it on the shared OpenIdState, then wakes a thread waiting on
 * that state's lock. On disconnect it only clears the stored service.
 */
package openid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.ipc.BinderProxy;
import app.ipc.IOpenID;
import waterripple.OpenIdState;

public final class OpenIdServiceConnection implements ServiceConnection {

    public final OpenIdState connection;

    public OpenIdServiceConnection(OpenIdState connection) {
        this.connection = connection;
    }


    @Override
    // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder b) {
        IOpenID service;
        if (b == null) {
            service = null;
        } else {
            // Use the local implementation when the binder lives in this process, else wrap it in a proxy
            IInterface local = b.queryLocalInterface("com.heytap.openid.IOpenID");
            if (local instanceof IOpenID) {
                service = (IOpenID) local;
            } else {
                BinderProxy proxy = new BinderProxy();
                proxy.binder = b;
                service = proxy;
            }
        }
        // The service is stored before notify, so a thread woken from lock.wait already sees it
        // set; a null binder stores null and still wakes the waiter.
        connection.service = service;
        synchronized (connection.lock) {
            connection.lock.notify();
        }
    }

    @Override
    // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        // The field is cleared without notifying the lock, so nothing blocked on it is woken here.
        connection.service = null;
    }


}

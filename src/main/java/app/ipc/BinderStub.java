/*
 * Abstract Binder that concrete subclasses finish by supplying the IOpenID methods.
 */
package app.ipc;

import android.os.Binder;

public abstract class BinderStub extends Binder implements IOpenID { // Binder stub base
    public static final int INTERFACE_VERSION = 0;
}

/*
 * Binder base implementing DeviceIdInterface; its transaction code is zero.
 */
package app.ipc2;

import android.os.Binder;

public abstract class ServiceStub extends Binder implements DeviceIdInterface {

    public static final int TRANSACTION_CODE;

    static {
        TRANSACTION_CODE = 0;
    }

}

package app.ipc2;

import android.os.IInterface;

/** The device id service's binder interface ("org.repackage.com.zui.deviceidservice.IDeviceidInterface"). */
public interface DeviceIdInterface extends IInterface {
}

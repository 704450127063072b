package app.deviceid;

import android.content.Context;

import app.ipc2.DeviceIdInterface;

/**
 * Holds the state of the device id service connection.
 */
public final class DeviceIdState
{
	/**
	 * The DeviceIdInterface object
	 */
	public DeviceIdInterface deviceIdInterface;

	/**
	 * The ServiceConnection object that handles the {@code DeviceIdService} bound object
	 */
	public DeviceIdServiceConnection connection;

	/**
	 * The Context object
	 */
	public Context context;
}

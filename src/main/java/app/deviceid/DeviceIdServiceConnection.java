package app.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.ipc2.DeviceIdInterface;
import app.ipc2.RemoteProxy;

/**
 * The connection callback for the bound {@code DeviceIdService} object. It stores the service
 * interface in a {@link DeviceIdState}.
 */
public final class DeviceIdServiceConnection implements ServiceConnection
{
	/**
	 * The DeviceIdState instance
	 */
	public final DeviceIdState state;

	/**
	 * Create a new {@code DeviceIdServiceConnection} instance
	 *
	 * @param state the DeviceIdState instance
	 */
	public DeviceIdServiceConnection(final DeviceIdState state)
	{
		super();
		this.state = state;
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service)
	{
		// Holds the lock while choosing and storing the interface.
		synchronized(this)
		{
			final DeviceIdInterface deviceIdInterface;
			// A null binder leaves the state with no interface, the same as after a disconnect.
			if(service == null)
			{
				deviceIdInterface = null;
			}
			else
			{
				// use the local implementation if there is one, else talk to the binder
				final IInterface localInterface = service.queryLocalInterface(
						"org.repackage.com.zui.deviceidservice.IDeviceidInterface");
				// A local interface exists only when the service runs in this process under this
				// descriptor. Any other local type falls back to wrapping the binder.
				if(localInterface != null && localInterface instanceof DeviceIdInterface)
				{
					deviceIdInterface = (DeviceIdInterface) localInterface;
				}
				else
				{
					final RemoteProxy proxy = new RemoteProxy();
					proxy.remote = service;
					deviceIdInterface = proxy;
				}
			}
			state.deviceIdInterface = deviceIdInterface;
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name)
	{
		// Callers see null until the next onServiceConnected.
		state.deviceIdInterface = null;
	}
}

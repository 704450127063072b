package app.util2;

/**
 * Holds a shared instance.
 */
public final class InstanceHolder
{
	/**
	 * The instance
	 */
	public static final InstanceHolder INSTANCE = new InstanceHolder();
}

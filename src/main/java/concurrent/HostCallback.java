package concurrent;

/**
 * What an item adapter of the edit screens hands a tap to: the screen (host) that owns the
 * adapter, which the adapter casts back to its own screen type.
 */
public class HostCallback {

    public Object host;

    public HostCallback(Object host) {
        this.host = host;
    }
}

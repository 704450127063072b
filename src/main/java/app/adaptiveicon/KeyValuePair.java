package app.adaptiveicon;

/** A key and its value; AppUtils.entryToString prints it as key:value. */
public final class KeyValuePair {
    public final Object key;
    public final Object value;

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}

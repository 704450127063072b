// Stand-in for Google's datatransport library (not on Maven Central): a named channel that events of
// one payload type are sent on. This stand-in has no backend: each event is encoded and written to
// the log under the channel's name.
package com.google.android.datatransport;

import android.util.Log;

public final class Transport<T> {
    private final String name;
    private final Encoding encoding;
    private final Transformer<T, byte[]> transformer;

    public Transport(String name, Encoding encoding, Transformer<T, byte[]> transformer) {
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
    }

    public void send(T payload) {
        byte[] bytes = transformer.apply(payload);
        Log.d(name, encoding.name + " event, " + bytes.length + " bytes: " + payload);
    }
}

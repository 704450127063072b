// Stand-in for Google's datatransport library (not on Maven Central): makes the transports of one
// destination.
package com.google.android.datatransport;

public final class TransportFactory {
    public <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding,
            Transformer<T, byte[]> transformer) {
        return new Transport<>(name, encoding, transformer);
    }
}

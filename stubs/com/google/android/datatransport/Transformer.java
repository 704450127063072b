// Stand-in for Google's datatransport library (not on Maven Central): turns an event's payload into
// the bytes that are sent.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}

// Stand-in for Google's datatransport library (com.google.android.datatransport, not on Maven Central):
// the name of the wire format an event is encoded in.
package com.google.android.datatransport;

public final class Encoding {
    public final String name;

    private Encoding(String name) {
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}

// Stand-in for Google's datatransport library (not on Maven Central): the logging backend's destination.
package com.google.android.datatransport.cct;

public final class CCTDestination {
    public static final CCTDestination INSTANCE = new CCTDestination();

    private CCTDestination() {
    }
}

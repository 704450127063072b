/*
 * Wraps a sink so that each write still goes through super.M while its byteCount is added to
 * bytesWritten. CallServerInterceptor reports that total once the request body has been written.
 */
package net.jalvovia;

import j7.k_2;
import j7.y;

public final class CountingSink extends k_2 {
    public long bytesWritten;

    public CountingSink(y delegate) {
        super(delegate);
    }

    @Override
    public final void M(j7.g source, long byteCount) {
        super.M(source, byteCount);
        bytesWritten += byteCount;
    }
}

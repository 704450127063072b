/*
 * The operations CallServerInterceptor drives for one exchange, in this order: write the headers,
 * optionally flush and create a body sink, finish the request, read the response headers, then
 * open the response body.
 */
package net.jalvovia;

import e7.g0;

import j7.y;

import java.io.IOException;
import java.net.ProtocolException;

import y6.p0_2;
import y6.t0_2;
import y6.u0;

public interface HttpCodec {
    void cancel();

    void writeRequestHeaders(p0_2 request) throws IOException;

    void flushRequest();

    y createRequestBody(p0_2 request, long contentLength);

    void finishRequest();

    /**
     * true is passed only for the early read after an Expect: 100-continue header.
     */
    t0_2 readResponseHeaders(boolean expectContinue) throws g0, ProtocolException;

    RealResponseBody openResponseBody(u0 response);
}

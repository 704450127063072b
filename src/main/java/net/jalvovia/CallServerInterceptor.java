/*
 * Performs the network exchange as the last step of an interceptor chain. It writes the request
 * headers, sends the body when there is one, reads the response headers, then attaches the
 * response body. The codec, stream allocation, call and event listener all come from the
 * RealInterceptorChain, and each phase is reported to the listener in the order it runs. The
 * method also deals with Expect: 100-continue, an interim 100 response, a 101 upgrade, a
 * Connection: close header and a 204 or 205 response that carries content.
 */
package net.jalvovia;

import j7.s_2;
import j7.t;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.logging.Logger;

import theme.ThemeResolver;

import y6.f0;
import y6.g0;
import y6.l_2;
import y6.p0_2;
import y6.t0_2;
import y6.u0;
import y6.x0_2;
import y6.z_2;

public final class CallServerInterceptor implements g0 {
    public final boolean upgradeAllowed;

    public CallServerInterceptor(boolean upgradeAllowed) {
        this.upgradeAllowed = upgradeAllowed;
    }

    @Override
    public final u0 intercept(f0 chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        long sendTimeNanos = System.currentTimeMillis();
        z_2 listener = realChain.eventListener;
        l_2 call = realChain.call;
        listener.requestHeadersStart(call);
        HttpCodec httpCodec = realChain.httpCodec;
        p0_2 requestBody = realChain.request;
        httpCodec.writeRequestHeaders(requestBody);
        listener.requestHeadersEnd(call, requestBody);
        t0_2 responseBuilder = null;
        // A body is sent only when ThemeResolver.permitsRequestBody accepts requestBody.b and
        // requestBody.d is not null.
        boolean hasRequestBody = ThemeResolver.permitsRequestBody(requestBody.b) && requestBody.d != null;
        b7.h streamAllocation = realChain.streamAllocation;
        if (hasRequestBody) {
            // With Expect: 100-continue, the headers are flushed and response headers are read
            // early. A null builder from this read leads to the body being written below, while a
            // non-null builder skips the body.
            if ("100-continue".equalsIgnoreCase(requestBody.c.c("Expect"))) {
                httpCodec.flushRequest();
                listener.responseHeadersStart(call);
                responseBuilder = httpCodec.readResponseHeaders(true);
            }
            if (responseBuilder == null) {
                listener.requestBodyStart(call);
                // The codec's body sink is wrapped in a CountingSink, so the number of bytes
                // actually written can be reported at requestBodyEnd.
                CountingSink requestBodyOut = new CountingSink(httpCodec.createRequestBody(requestBody, requestBody.d.a()));
                Logger logger = s_2.a;
                t bufferedRequestBody = new t(requestBodyOut);
                requestBody.d.c(bufferedRequestBody);
                bufferedRequestBody.close();
                listener.requestBodyEnd(call, requestBodyOut.bytesWritten);
            } else if (realChain.connection.http2Connection == null) {
                streamAllocation.e();
            }
        }
        // finishRequest runs for every request, with or without a body, before the final header
        // read.
        httpCodec.finishRequest();
        if (responseBuilder == null) {
            listener.responseHeadersStart(call);
            responseBuilder = httpCodec.readResponseHeaders(false);
        }
        responseBuilder.a = requestBody;
        responseBuilder.e = streamAllocation.a().f;
        responseBuilder.k = sendTimeNanos;
        responseBuilder.l = System.currentTimeMillis();
        u0 networkResponse = responseBuilder.a();
        int code = networkResponse.c;
        // An interim 100 response is thrown away and the headers are read again. For example, if
        // the server sends 100 and then 200, the 200 becomes networkResponse.
        if (code == 100) {
            t0_2 continueBuilder = httpCodec.readResponseHeaders(false);
            continueBuilder.a = requestBody;
            continueBuilder.e = streamAllocation.a().f;
            continueBuilder.k = sendTimeNanos;
            continueBuilder.l = System.currentTimeMillis();
            networkResponse = continueBuilder.a();
            code = networkResponse.c;
        }
        listener.responseHeadersEnd(call, networkResponse);
        // Only an allowed 101 upgrade gets the fixed body z6.c_2.c; every other response gets its
        // body from the codec.
        if (upgradeAllowed && code == 101) {
            t0_2 builder = networkResponse.E();
            x0_2 body = z6.c_2.c;
            builder.g = body;
            networkResponse = builder.a();
        } else {
            t0_2 builder = networkResponse.E();
            x0_2 body = httpCodec.openResponseBody(networkResponse);
            builder.g = body;
            networkResponse = builder.a();
        }
        // A Connection: close header on either the request or the response leads to
        // streamAllocation.e().
        if ("close".equalsIgnoreCase(networkResponse.a.c.c("Connection"))
                || "close".equalsIgnoreCase(networkResponse.b("Connection"))) {
            streamAllocation.e();
        }
        // A 204 or 205 response that reports a positive content length throws ProtocolException,
        // with the status code and the length in the message.
        if ((code == 204 || code == 205) && networkResponse.g.contentLength() > 0) {
            throw new ProtocolException(android.support.v4.media.SharedHelpers.surroundInt(code, "HTTP ", " had non-zero Content-Length: ")
                    .append(networkResponse.g.contentLength()).toString());
        }
        return networkResponse;
    }
}

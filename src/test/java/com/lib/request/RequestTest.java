/*
 * Tests the Request helpers that load effect nodes and previews. Nodes are read from a cached JSON
 * file under the app's external files "res" folder before any network answer. When that cache
 * cannot be parsed, the network request still has to deliver nodes, which a JDK HttpServer on the
 * loopback address answers here. Local SVG previews are drawn to bitmaps and checked pixel by
 * pixel. The Retrofit callback classes are called directly with a failed call or a canned answer
 * and pass if nothing is thrown.
 */
package com.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.lib.request.services.NodeService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Native graphics makes bitmaps hold real pixels, which the SVG test reads back with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestTest {

    /**
     * Creates the missing parent folders first, then writes the text with the platform's default
     * charset.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    @Test
    public void cachedNodesAreShownBeforeTheNetworkAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        write(new File(new File(context.getExternalFilesDir(null), "res"), "magic_finger"),
                "{\"version\":\"3\",\"nodes\":[{\"name\":\"star\",\"resources\":\"a.png\",\"preview\":\"p.png\"}]}");
        final ArrayList<NodeBean<String>> seen = new ArrayList<>();
        // Port 1 on localhost is only a base URL here. seen is read right after the call with no
        // wait, so onCacheLoaded must already have run when newRetrofitReqData returns.
        Request.Companion.newRetrofitReqData(context, "http://localhost:1", new Request.Callback<String>() {
            public void onCacheLoaded(ArrayList<NodeBean<String>> nodes) { seen.addAll(nodes); }
            public void onNetworkLoaded(ArrayList<NodeBean<String>> nodes) { }
            public void onFailed() { }
        }, String.class);
        assertEquals(1, seen.size());
        assertEquals("star", seen.get(0).getName());
        assertEquals("a.png", seen.get(0).getResources());
    }

    @Test
    public void anUnreadableCacheGetsEveryNodeFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the last answer, version 3, was cut off while it was being saved
        write(new File(new File(context.getExternalFilesDir(null), "res"), "magic_finger"), "{\"version\":\"3\",\"no");
        // Recording version 3 as the saved one means the client would ask only for what is newer
        // than the broken cache.
        PrefUtils.Companion.saveVersion(context, "magic_finger", 3);
        // like the server: a client that already has version 3 gets no nodes
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A query of exactly "version=3" gets an empty array; any other query gets the full
            // one-node list.
            byte[] body = ("version=3".equals(exchange.getRequestURI().getQuery()) ? "[]"
                    : "{\"version\":\"3\",\"nodes\":[{\"name\":\"star\",\"resources\":\"a.png\",\"preview\":\"p.png\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final CountDownLatch loaded = new CountDownLatch(1);
        Request.Companion.newRetrofitReqData(context, "http://127.0.0.1:" + server.getAddress().getPort(), new Request.Callback<String>() {
            public void onCacheLoaded(ArrayList<NodeBean<String>> nodes) { }
            public void onNetworkLoaded(ArrayList<NodeBean<String>> nodes) { loaded.countDown(); }
            public void onFailed() { }
        }, String.class);
        // Waits up to 5 s. The server is stopped before the assertion, so it does not keep running
        // when the wait times out.
        boolean shown = loaded.await(5, TimeUnit.SECONDS);
        server.stop(0);
        assertTrue(shown);
    }

    @Test
    public void svgPreviewWithoutSizeIsDrawnAt400() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // url ".../pack.zip?v=12345" keeps its previews in res/preview/packv=12345
        File dir = new File(new File(new File(context.getExternalFilesDir(null), "res"), "preview"), "packv=12345");
        write(new File(dir, "heart.svg"),
                "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\"><rect width=\"10\" height=\"10\" fill=\"#f00\"/></svg>");
        // The SVG has only a viewBox and no width or height, yet it comes out 400 px wide. Its
        // centre pixel (200, 200) carries the rect's red fill, 0xFFFF0000.
        Bitmap bitmap = Request.Companion.loadLocalBitmap(context, "heart", "http://host/pack.zip?v=12345");
        assertNotNull(bitmap);
        assertEquals(400, bitmap.getWidth());
        assertEquals(0xFFFF0000, bitmap.getPixel(200, 200));
    }

    /**
     * A Retrofit with no converter returns raw ResponseBody calls. The call is never executed; it
     * only gives the callbacks something to receive.
     */
    private static Call<ResponseBody> nodesCall() {
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").build()
                .create(NodeService.class).requestNodes("magic_finger", "0");
    }

    @Test
    public void aDirectRequestThatFailsDoesNotCrash() {
        Call<ResponseBody> call = nodesCall();
        new ReqDataDisRectCallback().onFailure(call, new java.net.SocketTimeoutException("timeout"));
    }

    @Test
    public void aDirectRequestsAnswerIsHandledWithoutACrash() {
        Call<ResponseBody> call = nodesCall();
        // A null media type gives a body with no content type; the callback has to parse the JSON
        // text anyway.
        new ReqDataDisRectCallback().onResponse(call, Response.success(ResponseBody.create(null,
                "{\"version\":\"3\",\"nodes\":[{\"name\":\"star\",\"resources\":\"a.png\",\"preview\":\"p.png\"}]}")));
    }

    @Test
    public void theOtherRequestCallbacksDoNotCrashOnAFailedCall() {
        Call<ResponseBody> call = nodesCall();
        new DownloadResourceCallback().onFailure(call, new java.net.SocketTimeoutException("timeout"));
        new NewRetrofitReqDataCallback().onFailure(call, new java.net.SocketTimeoutException("timeout"));
    }
}

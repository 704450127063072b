/*
 * Stand-in for the program's content servers (the *.example hosts that its code names: theme,
 * wallpaper, sticker and DIY configs with their images, the live- and video-wallpaper configs,
 * the votes endpoint, the weather lines). It is not part of the app; it runs on this machine only.
 *
 * How the code's own URLs reach it, unchanged: it is an HTTP proxy on 127.0.0.1. route() sets
 * the JVM's default ProxySelector so that the hosts listed in hosts.properties (the one setting)
 * go through it and every other host goes direct; HttpURLConnection, Glide's fetcher and OkHttp
 * (Retrofit) all ask that ProxySelector. An http:// request arrives as "GET http://host/path";
 * an https:// one as "CONNECT host:443", after which the server speaks TLS with its own
 * certificate (server.p12, names the listed hosts), which route() makes the JVM trust.
 *
 * Files: content/<host>/<path> is served as is; a request for <name>.zip where content/<host>/
 * <name>/ is a folder gets that folder zipped; an image path (.jpg, .png, .webp) that has no file
 * gets placeholder.png; vote.php counts the votes it is sent per name and answers the total.
 *
 * Start: java stubs/server/ContentServer.java (from the project folder); a test calls
 * server.ContentServer.start(), which starts it in the test's JVM unless one already listens,
 * and routes the hosts to it.
 */
package server;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.*;

public final class ContentServer {
    static final File DIR = new File("stubs/server");
    static final char[] PASSWORD = "stand-in".toCharArray();
    static final Map<String, Integer> VOTES = new ConcurrentHashMap<>();
    static SSLContext ssl;
    static int port = -1;

    public static void main(String[] args) throws Exception {
        Properties props = settings();
        listen(new ServerSocket(Integer.parseInt(props.getProperty("port")), 50,
                InetAddress.getLoopbackAddress()), false);
        System.out.println("content stand-in on 127.0.0.1:" + props.getProperty("port")
                + " for " + props.getProperty("hosts"));
    }

    /** Starts the server in this JVM (unless it already listens) and routes the hosts to it. */
    public static synchronized int start() throws IOException {
        if (port > 0) return port;
        Properties props = settings();
        int p = Integer.parseInt(props.getProperty("port"));
        try {
            listen(new ServerSocket(p, 50, InetAddress.getLoopbackAddress()), true);
        } catch (BindException alreadyRunning) {
            // the one started by the README's command serves the same files
        }
        route(props, p);
        return port = p;
    }

    static Properties settings() throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(DIR, "hosts.properties"))) {
            props.load(in);
        }
        return props;
    }

    static SSLContext context() throws IOException {
        if (ssl != null) return ssl;
        try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return ssl = context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Sends the listed hosts through the server and trusts its certificate. */
    static void route(Properties props, int p) throws IOException {
        Set<String> hosts = new HashSet<>(Arrays.asList(props.getProperty("hosts").split("\\s*,\\s*")));
        ProxySelector direct = ProxySelector.getDefault();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), p));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && hosts.contains(uri.getHost())) return List.of(proxy);
                return direct != null ? direct.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // the trust store holds the server's certificate alone: no other host is called over TLS
        System.setProperty("javax.net.ssl.trustStore", new File(DIR, "server.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(context());
        HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
    }

    static void listen(ServerSocket server, boolean daemon) throws IOException {
        context();
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> handle(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "content-stand-in");
        t.setDaemon(daemon);
        t.start();
    }

    static void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (line[0].equals("CONNECT")) {
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) context().getSocketFactory().createSocket(s, host, s.getPort(), true);
                tls.setUseClientMode(false);
                try (tls) {
                    InputStream tin = new BufferedInputStream(tls.getInputStream());
                    line = readLine(tin).split(" ");
                    headers = readHeaders(tin);
                    answer(host, line[0], line[1], body(tin, headers), tls.getOutputStream());
                }
            } else {
                URI uri = URI.create(line[1]);
                String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").replaceAll(":.*", "");
                answer(host, line[0], uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""),
                        body(in, headers), s.getOutputStream());
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("content stand-in: " + e);
        }
    }

    static void answer(String host, String method, String target, String body, OutputStream out) throws IOException {
        URI uri = URI.create(target.replace(" ", "%20"));
        String path = uri.getPath();
        File file = new File(new File(DIR, "content/" + host), path);
        byte[] data = null;
        String type = "application/octet-stream";
        if (!file.getCanonicalPath().startsWith(new File(DIR, "content").getCanonicalPath())) {
            file = null;
        } else if (path.endsWith("/vote.php")) {
            Map<String, String> form = form(uri.getRawQuery());
            form.putAll(form(body));
            String key = form.getOrDefault("class", "") + "/" + form.getOrDefault("name", "");
            int total = VOTES.merge(key, Integer.parseInt(form.getOrDefault("vote", "0")), Integer::sum);
            data = ("{\"name\":\"" + form.getOrDefault("name", "") + "\",\"votes\":" + total + "}").getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (file.isFile()) {
            data = Files.readAllBytes(file.toPath());
            type = path.endsWith(".png") || path.endsWith(".jpg") ? "image/png" : "text/plain; charset=utf-8";
        } else if (path.endsWith(".zip") && new File(file.getPath().replaceAll("\\.zip$", "")).isDirectory()) {
            data = zip(new File(file.getPath().replaceAll("\\.zip$", "")));
            type = "application/zip";
        } else if (path.matches(".*\\.(jpg|jpeg|png|webp)")) {
            data = Files.readAllBytes(new File(DIR, "placeholder.png").toPath());
            type = "image/png";
        }
        String head = data == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                : "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length + "\r\n";
        out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (data != null && !method.equals("HEAD")) out.write(data);
        out.flush();
    }

    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : Objects.requireNonNull(folder.listFiles())) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String body(InputStream in, Map<String, String> headers) throws IOException {
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        return new String(in.readNBytes(length), StandardCharsets.UTF_8);
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}

package com.ralnenix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend servers (all the hosts that ServerHost, HttpRequester and
 * CaptchaLoader name): a small HTTP server on 127.0.0.1. It answers each endpoint path with the
 * data file of the same path under stubs/server/ (e.g. stubs/server/tian/user/imeilogin.action),
 * with "{server}" in a JSON reply replaced by its own address, so that file URLs point back at it.
 * Other files (songs, images) are served as bytes, answering ranged requests with 206 and
 * Content-Range.
 * start() sets the setting "ktv.server" that points the app at it. A test may replace a path's
 * reply (reply) or status (fail), and read what the app sent (requests, lastRequest).
 */
public class BackendServer {
    public static final File DATA = new File(System.getProperty("ktv.data", "stubs/server"));
    private final HttpServer server;
    private final Map<String, byte[]> replies = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        System.setProperty("ktv.server", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Lets the replies still on their way reach the app before the test ends, so that none lands in
     * the next test.
     */
    public void stop() {
        try {
            for (int i = 0; i < 100 && inFlight.get() > 0; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("ktv.server");
        server.stop(0);
    }

    public void reply(String path, String body) {
        replies.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void fail(String path, int status) {
        statuses.put(path, status);
    }

    /** The JSON the app sent to path last (the Base64 "request" parameter), or null. */
    public String lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            String r = requests.get(i);
            if (r.equals(path) || r.startsWith(path + "?")) {
                for (String kv : r.substring(r.indexOf('?') + 1).split("&")) {
                    if (kv.startsWith("request=")) {
                        // The app puts the Base64 text in the query as it is ('+' included).
                        return new String(Base64.decode(kv.substring(8), Base64.DEFAULT), StandardCharsets.UTF_8);
                    }
                }
                return "";
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            bodies.put(path, body.toByteArray());
        }
        Integer status = statuses.get(path);
        File file = new File(DATA, path);
        byte[] data = replies.get(path);
        if (data == null && file.isFile()) {
            data = Files.readAllBytes(file.toPath());
            if (data.length > 0 && (data[0] == '{' || data[0] == '[')) {
                data = new String(data, StandardCharsets.UTF_8).replace("{server}", url())
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        if (status == null && data == null) {
            status = 404;
        }
        if (status != null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        int from = 0;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the range start is read: "bytes=100-199" on 1000 bytes gets 206 with bytes 100
            // to 999 and Content-Range "bytes 100-999/1000", where an HTTP server honouring the
            // range would send only bytes 100 to 199.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= data.length) {
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            code = 206;
            ex.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().add("Content-Type", path.endsWith(".action")
                ? "text/plain; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(code, data.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, from, data.length - from);
        }
    }
}

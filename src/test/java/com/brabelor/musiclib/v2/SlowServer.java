package com.brabelor.musiclib.v2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A slow connection for the tests of downloads in progress: a file server on 127.0.0.1:8766 that sends every file
 * (the same bytes for any path) up to a point, then holds the rest until release(). "Range: bytes=N-" is answered
 * 206 from N. The catalogue points a song or wallpaper at it with {@link #catalogueWith(String...)}.
 */
public class SlowServer {
    /**
     * This differs from the content server's 8765, so both can run; catalogueWith rewrites 8765
     * links to this port.
     */
    public static final int PORT = 8766;
    /**
     * Only an open start is read. "bytes=10-20" gives 10 via lookingAt, and the end is ignored.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    public final byte[] body;
    private final int holdAt;
    /**
     * One latch for all requests: once released, no later request is held.
     */
    private final CountDownLatch released = new CountDownLatch(1);
    /**
     * Counts the requests that reached the hold point.
     */
    private final java.util.concurrent.atomic.AtomicInteger held = new java.util.concurrent.atomic.AtomicInteger();
    /**
     * Synchronized because handler threads add entries while the test thread reads them.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    /**
     * A cached pool gives each request its own thread, so a held request never blocks the next
     * one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Serves size bytes (no run of them repeats), each request held after holdAt bytes until release(). */
    public SlowServer(int size, int holdAt) throws IOException {
        this(pattern(size), holdAt);
    }

    /** Serves the given bytes, each request held after holdAt of them until release(). */
    public SlowServer(byte[] body, int holdAt) throws IOException {
        this.body = body;
        this.holdAt = holdAt;
        // Binds to loopback only. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    static byte[] pattern(int size) {
        byte[] bytes = new byte[size];
        // For example, i = 0..3 give 0, 7, 14, 21, and i = 36 gives 252 % 251 = 1.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 7 % 251);
        return bytes;
    }

    /** The catalogue of the content server with the given files of it (e.g. "/audio/mid/ganesh_1.mp3") served from here. */
    public static String catalogueWith(String... paths) throws IOException {
        // The path is relative to the working directory, the module root under Gradle.
        String catalogue = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/songdata")), "UTF-8");
        for (String path : paths)
            catalogue = catalogue.replace("http://127.0.0.1:8765" + path, "http://127.0.0.1:" + PORT + path);
        return catalogue;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A request without a Range header is recorded as null.
            ranges.add(range);
            int start = 0;
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.lookingAt()) {
                start = Integer.parseInt(m.group(1));
                // For example, a 4000-byte body and "bytes=1000-" give "bytes 1000-3999/4000".
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // The declared length is what remains: 4000 - 1000 = 3000 bytes.
            exchange.sendResponseHeaders(m != null ? 206 : 200, body.length - start);
            OutputStream out = exchange.getResponseBody();
            // Requests starting at or past holdAt, or arriving after release(), are not held. With
            // holdAt 2048 and start 0, 2048 bytes go out and the thread waits.
            if (start < holdAt && released.getCount() > 0) {
                out.write(body, start, holdAt - start);
                out.flush();
                held.incrementAndGet();
                // After 60 seconds the rest is sent even without release().
                released.await(60, TimeUnit.SECONDS);
                start = holdAt;
            }
            out.write(body, start, body.length - start);
            out.close();
        } catch (IOException | InterruptedException e) {
            // the app closed the connection
        } finally {
            exchange.close();
        }
    }

    /** Waits until n requests (e.g. the download manager's size request and its download) are held. */
    public void awaitHeld(int n) throws InterruptedException {
        // Polls every 50 ms and fails after about 400 polls, roughly 20 seconds.
        for (int i = 0; held.get() < n; i++) {
            if (i > 400) throw new AssertionError(held.get() + " of " + n + " requests reached the server");
            Thread.sleep(50);
        }
    }

    /** Lets the held requests and all later ones go through. */
    public void release() {
        released.countDown();
    }

    /** The Range headers of the requests received so far, oldest first. */
    public List<String> ranges() {
        synchronized (ranges) {
            return new ArrayList<>(ranges);
        }
    }

    public void stop() {
        // Releases first so the held handler threads finish writing before the server and its
        // threads stop.
        release();
        server.stop(0);
        executor.shutdownNow();
    }
}

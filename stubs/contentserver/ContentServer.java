// Stand-in for the app's content server (version configuration, song catalogue, songs, category/more-apps/wallpaper
// images) and for the push server's SetTokenUserData call; a small HTTP server on 127.0.0.1 for the start and the tests.
//
// Files: /songdata.json is src/main/assets/songdata (the catalogue that ships in the app); /version.json, /privacy.html
// and /campaign.html are under stubs/contentserver/data; any /audio/**.mp3 is one second of silent MP3 and any
// /images/**.png a PNG of one rounded shape in a colour of its own with the file's name on it, both made here.
// "Range: bytes=N-" is answered 206 with Content-Range.
// Paths are found from the project root: the system property contentserver.root, else the working directory.
// With the system property contentserver.audioBytesPerSecond (README's start command sets it), audio is sent at that
// rate, a quarter second's bytes at a time, so that a song's download lasts some seconds; else all at once.
//
// The push server's host that SplashAct names (push-server.example:82) is pointed at this machine by the run's setting:
// start() sets the JVM's http.proxyHost/http.proxyPort to this server (127.* and localhost stay direct), so plain-HTTP
// requests to any other host reach it; stop() clears them.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    public static final int PORT = 8765;

    private static final byte[] MP3 = silentMp3(28);
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File root;
    private final Map<String, byte[]> replaced = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ContentServer(int port) throws IOException {
        root = new File(System.getProperty("contentserver.root", "."));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1:port and points plain-HTTP requests to other hosts at it. */
    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer(port);
        contentServer.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return contentServer;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    /** Serves body at path instead of what the server has there (e.g. a newer version configuration). */
    public void put(String path, String body) {
        replaced.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests received so far (host, path and query), oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        requests.add(host + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));

        byte[] body = replaced.get(path);
        String type = "application/octet-stream";
        if (body != null) {
            type = typeOf(path);
        } else if (path.endsWith("/SetTokenUserData")) {
            body = "{\"Status\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.equals("/songdata.json")) {
            body = read(new File(root, "src/main/assets/songdata"));
            type = "application/json";
        } else if (path.startsWith("/audio/") && path.endsWith(".mp3")) {
            body = MP3;
            type = "audio/mpeg";
        } else if (path.startsWith("/images/") && path.endsWith(".png")) {
            body = image(path);
            type = "image/png";
        } else if (!path.contains("..")) {
            body = read(new File(root, "stubs/contentserver/data" + path));
            type = typeOf(path);
        }

        try {
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            int status = 200;
            int start = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (matcher != null && matcher.lookingAt()) {
                start = Integer.parseInt(matcher.group(1));
                if (start >= body.length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head ? -1 : body.length - start);
            if (!head) {
                OutputStream out = exchange.getResponseBody();
                int rate = path.startsWith("/audio/") ? Integer.getInteger("contentserver.audioBytesPerSecond", 0) : 0;
                int step = rate > 0 ? Math.max(1, rate / 4) : body.length;
                for (int at = start; at < body.length; at += step) {
                    out.write(body, at, Math.min(step, body.length - at));
                    out.flush();
                    if (rate > 0) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String typeOf(String path) {
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** One rounded shape filling the image, in one of twelve hues chosen by the path, the file's name across it;
     *  wallpapers are screen-sized, category pictures a full-width strip, the rest icons. */
    private static byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".png".length());
        boolean wallpaper = path.startsWith("/images/wallpapers/"), category = path.startsWith("/images/categories/");
        int width = wallpaper || category ? 320 : 96;
        int height = wallpaper ? 470 : category ? 120 : 96;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(Math.floorMod(path.hashCode(), 12) / 12f, 0.7f, 0.6f));
        g.fillRoundRect(0, 0, width, height, width / 8, width / 8);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, width / 8));
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(name, (width - metrics.stringWidth(name)) / 2, (height - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** MPEG-1 Layer III frames (32 kbit/s, 32 kHz, mono) with no audio data: 36 ms of silence each. */
    private static byte[] silentMp3(int frames) {
        byte[] mp3 = new byte[frames * 144];
        for (int i = 0; i < frames; i++) {
            mp3[i * 144] = (byte) 0xFF;
            mp3[i * 144 + 1] = (byte) 0xFB;
            mp3[i * 144 + 2] = (byte) 0x18;
            mp3[i * 144 + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    /** Runs the server until the process is stopped: java contentserver.ContentServer [port] */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Content server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT) + "/");
    }
}

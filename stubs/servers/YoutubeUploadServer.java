/*
 * Replacement for the YouTube upload server (the YouTube Data API's videos.insert and videos.list),
 * which can't be had: a small HTTP server on this machine. It takes a video uploaded in one
 * multipart/related request (metadata, then the file), keeps both in its folder, and lists what it
 * keeps by id. Requests without a bearer token get 401.
 *
 *   java stubs/servers/YoutubeUploadServer.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Upload splits a multipart/related body into its first two parts and saves them as numbered .json
 * and .video files. List reads one back by id, merging the saved metadata fields into a video
 * resource. Both handlers are synchronized and share the folder and the id counter, which main
 * seeds from the number of saved .json files.
 */
public class YoutubeUploadServer {
    private static Path folder;
    private static final AtomicLong nextId = new AtomicLong(1);

    public static void main(String[] args) throws IOException {
        folder = Files.createDirectories(Paths.get(args[1]));
        try (java.util.stream.Stream<Path> kept = Files.list(folder)) {
            nextId.set(kept.filter(p -> p.toString().endsWith(".json")).count() + 1);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/upload/youtube/v3/videos", YoutubeUploadServer::upload);
        server.createContext("/youtube/v3/videos", YoutubeUploadServer::list);
        server.start();
        System.out.println("YouTube upload server on port " + args[0] + ", keeping uploads in " + folder.toAbsolutePath());
    }

    private static boolean authorized(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any value starting with Bearer passes, unlike the real API, which rejects invalid or
        // expired OAuth tokens.
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            reply(exchange, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
            return false;
        }
        return true;
    }

    private static synchronized void upload(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.startsWith("multipart/related")) {
            reply(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"A multipart/related upload is needed\"}}");
            return;
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = in.readAllBytes();
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[][] parts = new byte[2][];
        int start = indexOf(body, boundary, 0);
        for (int i = 0; i < 2 && start >= 0; i++) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
            int end = indexOf(body, boundary, headersEnd);
            if (headersEnd < 4 || end < 0) {
                break;
            }
            parts[i] = Arrays.copyOfRange(body, headersEnd, end - 2);
            start = end;
        }
        if (parts[0] == null || parts[1] == null) {
            reply(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"Metadata and media parts are needed\"}}");
            return;
        }
        String id = "local" + nextId.getAndIncrement();
        String metadata = new String(parts[0], StandardCharsets.UTF_8).trim();
        Files.write(folder.resolve(id + ".json"), metadata.getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve(id + ".video"), parts[1]);
        reply(exchange, 200, video(id, metadata, parts[1].length));
    }

    private static synchronized void list(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        // Only one id is read and part is ignored, unlike the real videos.list, which takes
        // comma-separated ids and requires part.
        String id = query == null ? "" : query.replaceAll(".*(?:^|&)id=([^&]*).*", "$1");
        StringBuilder items = new StringBuilder();
        Path metadata = folder.resolve(id + ".json");
        if (id.matches("local\\d+") && Files.exists(metadata)) {
            items.append(video(id, new String(Files.readAllBytes(metadata), StandardCharsets.UTF_8),
                    Files.size(folder.resolve(id + ".video"))));
        }
        reply(exchange, 200, "{\"kind\":\"youtube#videoListResponse\",\"items\":[" + items + "]}");
    }

    private static String video(String id, String metadata, long size) {
        String fields = metadata.substring(metadata.indexOf('{') + 1, metadata.lastIndexOf('}')).trim();
        return "{\"kind\":\"youtube#video\",\"id\":\"" + id + "\",\"fileDetails\":{\"fileSize\":\"" + size + "\"}"
                + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

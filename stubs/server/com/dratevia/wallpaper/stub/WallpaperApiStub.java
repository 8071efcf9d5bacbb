// Stand-in for the wallpaper API, whose host cannot be reached here: a small HTTP server on
// 127.0.0.1, written from the app's own callers (WallpaperApi, DetailActivity, Downloader). It
// lists the entries of stubs/wallpapers.json and serves the placeholder pictures of stubs/images.
package com.dratevia.wallpaper.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * GET /workItem/list?pageNo=P&size=N answers {"data":[...]} with page P (from 0) of N entries;
 * GET /workItem/listFeatured the same over the entries marked featured. Each entry has id,
 * headImg, nickname, link, width and height (the last two only where the data file gives them),
 * with link and headImg pointing back at this server. GET /images/NAME serves a picture, and with
 * ?x-oss-process=image/resize,m_lfit,h_H,w_W the same picture scaled down to fit within W x H.
 * Anything else is a 404 with a short text body.
 */
public class WallpaperApiStub {

    private static final Pattern RESIZE = Pattern.compile("image/resize,m_lfit,h_(\\d+),w_(\\d+)");

    private final HttpServer server;
    private final File dir;
    private final String base;
    private final JSONArray entries;

    /**
     * Starts serving on 127.0.0.1:port the data file and pictures of dir (the stubs folder).
     */
    public WallpaperApiStub(int port, File dir) throws IOException, JSONException {
        this.dir = dir;
        this.entries = new JSONArray(new String(
                Files.readAllBytes(new File(dir, "wallpapers.json").toPath()), StandardCharsets.UTF_8));
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/workItem/list")) {
                send(exchange, 200, "application/json", list(query, false));
            } else if (path.equals("/workItem/listFeatured")) {
                send(exchange, 200, "application/json", list(query, true));
            } else if (path.startsWith("/images/") && new File(dir, "images/" + path.substring(8)).isFile()) {
                send(exchange, 200, "image/png", image(new File(dir, "images/" + path.substring(8)),
                        query.get("x-oss-process")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] list(Map<String, String> query, boolean featuredOnly) throws JSONException {
        int pageNo = Integer.parseInt(query.getOrDefault("pageNo", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        JSONArray data = new JSONArray();
        int index = 0;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (featuredOnly && !entry.optBoolean("featured")) {
                continue;
            }
            if (index / size == pageNo) {
                JSONObject item = new JSONObject()
                        .put("id", entry.getString("id"))
                        .put("nickname", entry.getString("nickname"))
                        .put("headImg", base + "/images/" + entry.getString("avatar"))
                        .put("link", base + "/images/" + entry.getString("image"));
                if (entry.has("width")) {
                    item.put("width", entry.getInt("width")).put("height", entry.getInt("height"));
                }
                data.put(item);
            }
            index++;
        }
        return new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] image(File file, String process) throws IOException {
        Matcher resize = process == null ? null : RESIZE.matcher(process);
        if (resize == null || !resize.matches()) {
            return Files.readAllBytes(file.toPath());
        }
        int maxHeight = Integer.parseInt(resize.group(1));
        int maxWidth = Integer.parseInt(resize.group(2));
        BufferedImage source = ImageIO.read(file);
        double scale = Math.min(1.0, Math.min(maxWidth / (double) source.getWidth(),
                maxHeight / (double) source.getHeight()));
        int width = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(source.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

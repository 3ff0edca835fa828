package com.ixtenix.stub.server;

import com.ixtenix.android.constant.ApiConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (the real one can't be had): the JDK HTTP server on
 * 127.0.0.1, state in memory, seeded from the seed-*.json files beside this class. The app's ApiClient
 * POSTs to {@code /api/<Action>} (JSON body, or a multipart form with a "json" part and image files)
 * with the session token in the "authToken" header; each action is answered by the {@link Action}
 * an area registered in its *Actions class. GET paths (place details, blog JSON) are registered with
 * {@link #onGet}; a GET also answers the bytes of each file the server keeps ({@link #keep}: the
 * uploads whose addresses it hands out) and, for the seeds' {server}/images/*.png, a small PNG of one
 * solid colour.
 */
public class BackendServer {

    /** Who sent a request: the session token, the signed-in user (null when none), the uploaded files. */
    public static class Caller {
        public final String token;
        public final JSONObject user;
        public final List<Upload> files;

        Caller(String token, JSONObject user, List<Upload> files) {
            this.token = token;
            this.user = user;
            this.files = files;
        }
    }

    /** One file of a multipart form: form field ("prescriptions" or "image"), file name, bytes. */
    public static class Upload {
        public final String field, fileName;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** Users by customerRef; each record holds at least "customerRef". */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> lists = new ConcurrentHashMap<>();
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<String, Action> gets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> kept = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;
    private HttpServer http;

    /** Starts a fresh server on a free loopback port and points the ApiConstants settings at it. */
    public static BackendServer start() {
        BackendServer server = new BackendServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.registerAll();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        String base = server.url();
        ApiConstants.serverUrl = base + "/api/";
        ApiConstants.placeDetailsUrl = base + path(ApiConstants.placeDetailsUrl);
        ApiConstants.payUBaseUrl = base + "/api/PayU";
        ApiConstants.trainerImagesUrl = base + path(ApiConstants.trainerImagesUrl);
        ApiConstants.categoryIndexUrl = base + path(ApiConstants.categoryIndexUrl);
        ApiConstants.recentPostsUrl = base + path(ApiConstants.recentPostsUrl);
        ApiConstants.categoryPostsUrl = base + path(ApiConstants.categoryPostsUrl);
        ApiConstants.chatHost = "127.0.0.1";
        ApiConstants.chatSocketUrl = ApiConstants.chatSocketUrl.replaceFirst("//[^:/]+", "//127.0.0.1");
        return server;
    }

    /** One line per area. */
    void registerAll() throws Exception {
        ShellActions.register(this);
        AccountActions.register(this);
        MedicineActions.register(this);
        ChatSubscriptionActions.register(this);
        ProductActions.register(this);
        OrderActions.register(this);
        HealthActions.register(this);
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:port" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** Serves GET requests to this path; the handler's request holds the query parameters. */
    public void onGet(String path, Action handler) {
        gets.put(path, handler);
    }

    /** Keeps a file the server hands out at this path (e.g. "/medidocs/DOC1-a.png") and returns its address. */
    public String keep(String path, byte[] data) throws Exception {
        kept.put(path, data);
        return url() + new URI(null, null, path, null).toASCIIString();
    }

    /** Starts a session for this user (as sign-in does) and returns its token. */
    public String issueToken(String customerRef) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, customerRef);
        return token;
    }

    public void endSession(String token) {
        if (token != null)
            sessions.remove(token);
    }

    /** The user a token belongs to, or null. */
    public JSONObject userByToken(String token) {
        String ref = token == null ? null : sessions.get(token);
        return ref == null ? null : users.get(ref);
    }

    /** Generates a 6-digit OTP for this mobile; a test reads it with lastOtp, as an SMS would be. */
    public String newOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        return otp;
    }

    public String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** True when otp is the last one sent to mobile; a matched OTP is used up. */
    public boolean checkOtp(String mobile, String otp) {
        return otp != null && otps.remove(mobile, otp);
    }

    /** A named list of records shared by the areas (e.g. "orders", "addresses"), created empty. */
    public JSONArray list(String name) {
        return lists.computeIfAbsent(name, k -> new JSONArray());
    }

    /** A new unique number for references and ids. */
    public synchronized long nextId() {
        return ++lastId;
    }

    /** The record of list whose key field equals value, or null. */
    public static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++)
            if (value.equals(list.getJSONObject(i).optString(key)))
                return list.getJSONObject(i);
        return null;
    }

    public static String ok(Object payload) {
        return "true|" + payload;
    }

    public static String fail(String errorCode) {
        return "false|" + errorCode;
    }

    /** Loads a seed file that lies beside this class. */
    public static JSONObject seed(String name) {
        try {
            return new JSONObject(read("stubs/server/com/ixtenix/stub/server/" + name));
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Reads a file of the project by its path from the project's root. */
    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(System.getProperty("basedir", "."), path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String path(String url) {
        URI uri = URI.create(url);
        return uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : url.endsWith("?") ? "?" : "");
    }

    private void serve(HttpExchange exchange) {
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] reply;
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject request = new JSONObject();
            List<Upload> files = new ArrayList<>();
            Action handler;
            if ("GET".equals(exchange.getRequestMethod())) {
                handler = gets.get(path);
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null)
                    form(query, request);
            } else {
                handler = path.startsWith("/api/") ? actions.get(path.substring(5)) : null;
                String body = readBody(exchange, files);
                if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded"))
                    form(body, request); // a web form (the PayU stand-in's)
                else if (body.trim().length() > 0)
                    request = new JSONObject(body);
            }
            String token = exchange.getRequestHeaders().getFirst("authToken");
            if (handler == null && "GET".equals(exchange.getRequestMethod()) && (kept.containsKey(path) || path.matches("/images/[^/]+\\.png"))) {
                reply = kept.containsKey(path) ? kept.get(path) : plainImage(path);
                type = java.util.Objects.toString(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
            } else if (handler == null) {
                status = 404;
                reply = ("no handler for " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                reply = handler.handle(request, new Caller(token, userByToken(token), Collections.unmodifiableList(files))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchange.close();
    }

    /** An 8x8 PNG of one colour, taken from the path (so two images tell apart). */
    private static byte[] plainImage(String path) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++)
            image.setRGB(i % 8, i / 8, path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Returns the JSON text of the request; a multipart form's files go to files. */
    private static String readBody(HttpExchange exchange, List<Upload> files) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; )
            buffer.write(chunk, 0, n);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data"))
            return buffer.toString("UTF-8");
        // Bytes kept one-to-one as ISO-8859-1 characters while the parts are split.
        String raw = buffer.toString("ISO-8859-1"), json = "";
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String headers = part.substring(0, split);
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName != null)
                files.add(new Upload(name, fileName, data.getBytes(StandardCharsets.ISO_8859_1)));
            else if ("json".equals(name))
                json = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return json;
    }

    /** Puts the pairs of a URL-encoded query or form into request. */
    private static void form(String text, JSONObject request) throws Exception {
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0)
            return null;
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}

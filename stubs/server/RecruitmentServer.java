/*
 * Stand-in for the app's backend server (ApiService.BASE_URL ".../luzhiserver/") and its Qiniu media host, which can't
 * be had here. A small working replacement on 127.0.0.1: it serves every path of ApiService with the form fields the
 * app sends and answers JSON in the shape of the app's domain beans, doing the work on its own in-memory state
 * (Backend); uploads come in as "POST /upload?token=T&key=K" (raw body = the file, token from user/requestToken.do)
 * answering {"key","hash"}, and "GET /<key>" serves the stored bytes. The app is pointed here by the system property
 * recruitment.host = host() (RetrofitClient, SysConfig.DOMAIN).
 * What the maker's staff would do is done by calling passCompany/refuseCompany/passVideo/refuseVideo; SMS codes are
 * only logged to stdout and readable with lastSmsCode. WeChat sign-in is a plain stand-in (WeixinSignIn).
 * Each start() gives a fresh server with empty state; nothing survives stop().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RecruitmentServer {

    private static final String API = "/luzhiserver/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private RecruitmentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(host());
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a fresh server on 127.0.0.1 (port 0 = any free port). */
    public static RecruitmentServer start(int port) {
        try {
            return new RecruitmentServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:port", the value for the system property recruitment.host. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ review, in the maker's staff's place

    /** Passes a company's pending certification ("0000" -> "0101"); false if it has none pending. */
    public boolean passCompany(String companyId) {
        return backend.reviewCompany(companyId, true, "");
    }

    /** Refuses a company's pending certification ("0000" -> "0102") with a reason (needed). */
    public boolean refuseCompany(String companyId, String reason) {
        return backend.reviewCompany(companyId, false, reason);
    }

    /** Passes a published video that waits for review; only passed videos are in the feeds. */
    public boolean passVideo(String videoId) {
        return backend.reviewVideo(videoId, true, "");
    }

    /** Refuses a video that waits for review, with a reason (needed). */
    public boolean refuseVideo(String videoId, String reason) {
        return backend.reviewVideo(videoId, false, reason);
    }

    /** Ids of companies whose certification waits for review, oldest first. */
    public List<String> pendingCompanies() {
        return backend.pending(true);
    }

    /** Ids of videos that wait for review, oldest first. */
    public List<String> pendingVideos() {
        return backend.pending(false);
    }

    /** The feedback received (account, text, img1..img3, createTime), oldest first, as the staff would read it. */
    public List<Map<String, Object>> feedback() {
        return backend.feedback();
    }

    /** The last SMS code sent to a phone (any role), or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** Publishes an app version for center/get/app_version; the APK (may be null) is served at the URL it answers. */
    public void publishVersion(int versionCode, String prompt, boolean force, byte[] apk) {
        backend.publishVersion(versionCode, prompt, force, apk);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> fields = new HashMap<>(query);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                Map<String, Object> answer = backend.handle(path.substring(API.length()), fields,
                        ex.getRequestHeaders().getFirst("Cookie"));
                if (answer == null) {
                    send(ex, 404, "application/json", json(Backend.res(false, "接口不存在")));
                } else {
                    send(ex, 200, "application/json;charset=utf-8", json(answer));
                }
            } else if ("/upload".equals(path) && "POST".equals(ex.getRequestMethod())) {
                Map<String, Object> answer = backend.upload(query.get("token"), query.get("key"), body);
                if (answer == null) {
                    send(ex, 401, "application/json", json(Backend.m("error", "invalid upload token")));
                } else {
                    send(ex, 200, "application/json", json(answer));
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.length() > 1) {
                String rawQuery = ex.getRequestURI().getRawQuery();
                // no frame can be cut from a stored video here ("?vframe/jpg/offset/0" covers)
                byte[] data = rawQuery != null && rawQuery.startsWith("vframe") ? null : backend.file(path.substring(1));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(data), data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] json(Object answer) {
        return gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return map;
    }

    private static String contentType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 8 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 8 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') {
            return "video/mp4";
        }
        if (d.length > 2 && d[0] == 'P' && d[1] == 'K') {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the server on the port given (default 8765) and prints its host. Review from the console:
     * "pending", "pass-company ID", "refuse-company ID REASON", "pass-video ID", "refuse-video ID REASON", "sms PHONE".
     */
    public static void main(String[] args) throws IOException {
        RecruitmentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.host());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            String reason = w.length > 2 ? w[2] : "";
            switch (w[0]) {
                case "pending":
                    System.out.println("companies " + server.pendingCompanies() + ", videos " + server.pendingVideos());
                    break;
                case "pass-company":
                    System.out.println(w.length > 1 && server.passCompany(w[1]));
                    break;
                case "refuse-company":
                    System.out.println(w.length > 1 && server.refuseCompany(w[1], reason));
                    break;
                case "pass-video":
                    System.out.println(w.length > 1 && server.passVideo(w[1]));
                    break;
                case "refuse-video":
                    System.out.println(w.length > 1 && server.refuseVideo(w[1], reason));
                    break;
                case "sms":
                    System.out.println(w.length > 1 ? server.lastSmsCode(w[1]) : null);
                    break;
                default:
                    break;
            }
        }
    }
}

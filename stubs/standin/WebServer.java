// Stand-in for the vendor's web services (a server that cannot be had here): on loopback it serves the update
// config from web-data.json with its url pointing back here, an archive to download, the feedback endpoints
// (a/home/mobileTxt answers a new uuid, a/home/mobileImg stores the Base64 image under it) and the control
// endpoint, which like a licence server always refuses. It prints what it receives.
// Run on its own: java standin.WebServer [port].
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebServer {

    /** The update config's "data" object; the url is set when it is served. */
    public final JSONObject config;
    /** Feedback texts and images (decoded) received, by uuid. */
    public final Map<String, String> feedbackTexts = new ConcurrentHashMap<>();
    public final Map<String, byte[]> feedbackImages = new ConcurrentHashMap<>();
    private final HttpServer server;

    public WebServer(int port, File dataFile) throws IOException, JSONException {
        config = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (JSONException e) {
                    send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        WebServer web = new WebServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File("stubs/standin/web-data.json"));
        web.start();
        System.out.println("web stand-in at " + web.baseUrl());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:port/"; FEEDBACK_URL is this base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String updateUrl() {
        return baseUrl() + "client/android/config.json";
    }

    public String controlUrl() {
        return baseUrl() + "vc/getZdz";
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange.getRequestBody());
        System.out.println("web <- " + exchange.getRequestMethod() + " " + path + " " + abbreviate(form));
        if (path.equals("/client/android/config.json")) {
            JSONObject data = new JSONObject(config.toString()).put("url", baseUrl() + "download/teachassistant.apk");
            send(exchange, 200, new JSONObject().put("code", 0).put("data", data).toString()
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/download/teachassistant.apk")) {
            send(exchange, 200, archive());
        } else if (path.equals("/a/home/mobileTxt")) {
            String uuid = UUID.randomUUID().toString();
            feedbackTexts.put(uuid, form.get("txt"));
            send(exchange, 200, uuid.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/a/home/mobileImg") && feedbackTexts.containsKey(form.get("uuId"))) {
            feedbackImages.put(form.get("uuId"), Base64.getMimeDecoder().decode(form.get("img")));
            send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/vc/getZdz")) {
            send(exchange, 200, "0".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** A small zip that is no signed application: what the update's package check must turn down. */
    private static byte[] archive() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write("stand-in download".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = body.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String abbreviate(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            String value = entry.getValue();
            text.append(entry.getKey()).append('=').append(value.length() > 60 ? value.substring(0, 60) + "…" : value).append(' ');
        }
        return text.toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

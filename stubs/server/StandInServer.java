/*
 * Stand-in for the servers the app calls (content JSON, media hosts, register, login, password
 * recovery, POI rating), which can't be reached here. It runs as an HTTP proxy on 127.0.0.1, so the
 * app's unchanged URLs reach it through Java's proxy settings (http(s).proxyHost/proxyPort):
 * plain http arrives as absolute-form request lines, https as CONNECT, answered with TLS under the
 * certificate in standin.p12 (trusted by the app's JVM through truststore.p12).
 * For any host it serves <dir>/www/<path> as application/octet-stream (missing files: 404), keeps
 * registered users in memory and averages the ratings of <dir>/ratings.csv (lines id_poi,rating).
 *
 * Run: java stubs/server/StandInServer.java <port> <stubs/server dir>
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.*;

public class StandInServer {

    static Path dir;
    static SSLSocketFactory tls;
    /** email -> {name, password} */
    static final Map<String, String[]> users = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[1]).toAbsolutePath();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("standin.p12"))) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls = ctx.getSocketFactory();

        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("StandInServer listening on 127.0.0.1:" + args[0] + ", serving " + dir);
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                System.out.println(line);
                String[] req = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
                if (req[0].equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    // A forwarding proxy would relay the tunnel's bytes to the named host. Here
                    // TLS ends in this process under its own certificate, and the requests inside
                    // the tunnel are answered by this same loop.
                    SSLSocket ssl = (SSLSocket) tls.createSocket(s, req[1].split(":")[0], s.getPort(), true);
                    ssl.setUseClientMode(false);
                    serve(ssl);
                    return;
                }
                // Only a Content-Length body is read. A chunked request body, which HTTP/1.1
                // allows, is taken as empty here, and its chunk lines would then be read as the
                // next request.
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                boolean close = "close".equalsIgnoreCase(headers.get("connection"))
                        || "close".equalsIgnoreCase(headers.get("proxy-connection")) || req[2].equals("HTTP/1.0");
                respond(req[1], new String(body, StandardCharsets.UTF_8), out, close);
                if (close) return;
            }
        } catch (IOException e) {
            System.out.println("connection: " + e);
        }
    }

    /** target is absolute-form (http://host/path?query) or, inside a CONNECT tunnel, origin-form. */
    static void respond(String target, String body, OutputStream out, boolean close) throws IOException {
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        String path = URLDecoder.decode(target, StandardCharsets.UTF_8).replaceAll("/+", "/");
        Map<String, String> p = params(query);
        p.putAll(params(body));
        String email = p.getOrDefault("email", "").trim();
        switch (path) {
            case "/register":
                send(out, 200, "application/json", register(p.getOrDefault("name", ""), email, p.getOrDefault("password", "")), null, close);
                return;
            case "/login":
                String[] user = users.get(email);
                boolean ok = user != null && user[1].equals(p.get("password"));
                send(out, 200, "application/json", ok ? "{\"response\":\"true\",\"token\":\"" + UUID.randomUUID() + "\"}"
                        : "{\"response\":\"false\"}", null, close);
                return;
            case "/recovery":
                send(out, 200, "application/json", "{\"response\":\"" + users.containsKey(email) + "\"}", null, close);
                return;
            case "/get-valutazione":
                send(out, 200, "application/json", rating(p.getOrDefault("id_poi", "").trim()), null, close);
                return;
        }
        Path www = dir.resolve("www").normalize();
        Path file = www.resolve(path.substring(1)).normalize();
        if (file.startsWith(www) && Files.isRegularFile(file)) {
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            String modified = http.format(new Date(Files.getLastModifiedTime(file).toMillis()));
            send(out, 200, "application/octet-stream", Files.readAllBytes(file), modified, close);
        } else {
            send(out, 404, "text/plain", "Not Found: " + path, null, close);
        }
    }

    /** Checks the fields as the sign-up form does (any local part of an email, as servers take it) and refuses an email already registered (JSON escapes keep the reply ASCII). */
    static String register(String name, String email, String password) {
        Map<String, String> errors = new LinkedHashMap<>();
        if (name.trim().isEmpty()) errors.put("name", "Il nome \\u00e8 obbligatorio");
        if (!email.matches("[^@\\s]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) errors.put("email", "Indirizzo email non valido");
        if (password.length() < 6) errors.put("password", "La password deve avere almeno 6 caratteri");
        if (errors.isEmpty() && users.putIfAbsent(email, new String[]{name, password}) != null) {
            errors.put("email", "Email gi\\u00e0 registrata");
        }
        if (errors.isEmpty()) return "{\"response\":\"true\"}";
        StringBuilder json = new StringBuilder("{\"response\":\"false\",\"errors\":{");
        for (Map.Entry<String, String> e : errors.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '{' ? "" : ",")
                    .append('"').append(e.getKey()).append("\":[\"").append(e.getValue()).append("\"]");
        }
        return json.append("}}").toString();
    }

    /** The average of the ratings.csv lines for idPoi, or false when it has none. */
    static String rating(String idPoi) throws IOException {
        double sum = 0;
        int n = 0;
        for (String line : Files.readAllLines(dir.resolve("ratings.csv"))) {
            String[] f = line.split(",");
            if (f.length == 2 && f[0].trim().equals(idPoi)) {
                sum += Double.parseDouble(f[1].trim());
                n++;
            }
        }
        return n == 0 ? "{\"response\":\"false\"}" : "{\"response\":\"true\",\"valutazione\":" + (sum / n) + "}";
    }

    static Map<String, String> params(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1).trim(), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(OutputStream out, int status, String type, String body, String modified, boolean close) throws IOException {
        send(out, status, type, body.getBytes(StandardCharsets.UTF_8), modified, close);
    }

    static void send(OutputStream out, int status, String type, byte[] body, String modified, boolean close) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + (type.startsWith("application/octet") ? "" : "; charset=utf-8") + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + (modified != null ? "Last-Modified: " + modified + "\r\n" : "")
                + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** One header line without its CRLF, or null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) return sb.length() == 0 ? null : sb.toString();
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }
}

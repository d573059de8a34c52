// Stand-in for the app's content server: HTTPS front (API posts, web pages, generated files) over Store.
package stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {

    private static final Pattern API = Pattern.compile("/API/(\\w+)\\.aspx");
    private static final Pattern FILE = Pattern.compile("/Files/(img|pdf|audio)/([\\w-]+)\\.(png|pdf|wav)");
    private static HttpsServer server;
    private static ExecutorService pool;
    static Store store;

    /** Port, keystore, password and data file from stub.server.* system properties (defaults 443, target/stub-server.p12, changeit, stubs/server/data.json). */
    public static synchronized void start() throws Exception {
        start(Integer.getInteger("stub.server.port", 443), System.getProperty("stub.server.keystore", "target/stub-server.p12"),
                System.getProperty("stub.server.storepass", "changeit"), System.getProperty("stub.server.data", "stubs/server/data.json"));
    }

    public static synchronized void start(int port, String keystore, String password, String dataFile) throws Exception {
        if (server != null) return;
        store = new Store(Paths.get(dataFile));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.server.ip", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ContentServer::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Arguments: [port] [keystore] [password] [data file]. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443, args.length > 1 ? args[1] : "target/stub-server.p12",
                args.length > 2 ? args[2] : "changeit", args.length > 3 ? args[3] : "stubs/server/data.json");
        System.out.println("Content server stand-in on https://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host == null ? "service.example" : host);
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Matcher m;
            if (path.equals("/API/CommentBoard.aspx")) {
                send(ex, 200, "text/html; charset=utf-8", commentBoard(form).getBytes(StandardCharsets.UTF_8));
            } else if ((m = API.matcher(path)).matches() && ex.getRequestMethod().equals("POST")) {
                JsonObject p = param(form);
                Map<String, Object> reply;
                if (p == null) {
                    reply = new HashMap<>(Map.of("status", Store.FAIL, "message", "Invalid request"));
                } else {
                    reply = store.api(m.group(1), p, base);
                }
                send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/About/") && path.endsWith(".aspx") && store.d.pages.containsKey(path.substring(7, path.length() - 5))) {
                String name = path.substring(7, path.length() - 5);
                send(ex, 200, "text/html; charset=utf-8", html(name, "<p>" + store.d.pages.get(name) + "</p>").getBytes(StandardCharsets.UTF_8));
            } else if ((m = FILE.matcher(path)).matches()) {
                file(ex, m.group(1), m.group(2));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads param/seqno as BaseIptParam writes them: AuthCodeUtil(Base64(json)) and AuthCodeUtil(Checksum(Base64(json))). */
    static JsonObject param(Map<String, String> form) {
        try {
            String b64 = decode(form.getOrDefault("param", ""));
            if (b64.isEmpty() || !sha256(b64).equals(decode(form.getOrDefault("seqno", "")))) return null;
            return JsonParser.parseString(decode(b64)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String decode(String text) {
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    static String sha256(String text) {
        return hex("SHA-256", text);
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As FileUtils.decryptBytes reads it: AES/CBC/PKCS5Padding, key and IV the leading characters of the uppercase SHA-1 hex of com.ndk.util.AES's key and IV ("" in the stand-in). */
    static byte[] encrypt(byte[] data) {
        String key1 = "", iv1 = "";
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex("SHA-1", key1).toUpperCase().substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(hex("SHA-1", iv1).toUpperCase().substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Comments of one article; a signed-in member can post one (field "comment" next to param/seqno). */
    private static String commentBoard(Map<String, String> form) {
        JsonObject p = param(form);
        if (p == null) return html("Comments", "<p>Invalid request</p><input type=\"hidden\" id=\"txtCommentQty\" value=\"0\">");
        synchronized (store) {
            String id = Store.s(p, "article_id");
            Store.Account a = store.accounts.get(Store.s(p, "account").toLowerCase());
            boolean member = a != null && a.tokens.contains(Store.s(p, "member_token"));
            List<String[]> list = store.comments.computeIfAbsent(id, k -> new java.util.ArrayList<>());
            String text = form.getOrDefault("comment", "").trim();
            if (member && !text.isEmpty()) list.add(new String[]{a.name.isEmpty() ? a.account : a.name, text});
            StringBuilder sb = new StringBuilder();
            for (String[] c : list) sb.append("<p><b>").append(esc(c[0])).append("</b>: ").append(esc(c[1])).append("</p>");
            if (member) {
                sb.append("<form method=\"post\"><input type=\"hidden\" name=\"param\" value=\"").append(esc(form.get("param")))
                        .append("\"><input type=\"hidden\" name=\"seqno\" value=\"").append(esc(form.get("seqno")))
                        .append("\"><textarea name=\"comment\"></textarea><button type=\"submit\">Send</button></form>");
            }
            sb.append("<input type=\"hidden\" id=\"txtCommentQty\" value=\"").append(list.size()).append("\">");
            return html("Comments", sb.toString());
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void file(HttpExchange ex, String kind, String name) throws IOException {
        if (kind.equals("img")) {
            send(ex, 200, "image/png", png(name));
            return;
        }
        Store.Article a = store.articles.get(name);
        if (a == null || !(kind.equals("pdf") ? a.has_pdf : a.has_audio)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (kind.equals("pdf")) {
            send(ex, 200, "application/octet-stream", encrypt(pdf(a.title.replaceAll("[^\\x20-\\x7E]", "?").replaceAll("[()\\\\]", ""))));
        } else {
            send(ex, 200, "application/octet-stream", encrypt(wav()));
        }
    }

    /** The picture served as /Files/img/<name>.png: a white band over a colour of the name. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 40; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, y < 8 ? 0xFFFFFF : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One page showing the title line. */
    private static byte[] pdf(String title) {
        String content = "BT /F1 18 Tf 40 760 Td (" + title + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Half a second of a 440 Hz tone, 8 kHz 8-bit mono PCM. */
    private static byte[] wav() {
        int n = 4000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the mall's server, used by the tests and the start command: a small HTTP server
 * on a loopback port, in the same JVM as the app. It answers /dg/... addresses (the app's helpers
 * send both mall hosts' requests here, same path and query, when the system property
 * dg_mall.server holds {@link #baseUrl()}), keeps its state in memory, seeded from
 * stubs/server/seed.json, and serves a placeholder picture for any image path.
 * <p>
 * Each area registers its addresses from its own file: every class of this package whose name
 * ends in "Api" and that implements {@link Api} is created and registered when the server starts.
 */
public class MallServer {

    /** Answers one address; see {@link Reply} for the envelope. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One area's addresses, registered with {@link #on}. */
    public interface Api {
        void register(MallServer server);
    }

    public static final String SEED = "stubs/server/seed.json";
    public static final String COOKIE = "JSESSIONID";

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Store store;
    private HttpServer http;
    private String baseUrl;
    private byte[] placeholder;

    /** A server seeded from stubs/server/seed.json under the project root (Maven's basedir). */
    public MallServer() {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("user.dir"), SEED), StandardCharsets.UTF_8)) {
            store = new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        registerApis();
    }

    /** Starts on a free loopback port and sets the system property dg_mall.server to its base URL. */
    public MallServer start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        System.setProperty("dg_mall.server", baseUrl);
        log("started at " + baseUrl);
        return this;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("dg_mall.server");
        log("stopped");
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** A path of this server ("/img/p1.png") as a full address; anything else is returned as it is. */
    public String url(String path) {
        return path.startsWith("/") ? baseUrl + path : path;
    }

    public Store store() {
        return store;
    }

    /** Registers the handler of one address, given as under /dg/: "user/login.do". */
    public MallServer on(String path, Handler handler) {
        String key = key("/dg/" + path);
        if (handlers.put(key, handler) != null) {
            throw new IllegalStateException("two handlers for " + key);
        }
        return this;
    }

    /** Registers the handler of an address that needs a logged-in user; without one it answers {@link Reply#noLogin}. */
    public MallServer onLoggedIn(String path, Handler handler) {
        return on(path, r -> r.user() == null ? Reply.noLogin() : handler.handle(r));
    }

    /** Makes a new 6-digit code for the phone (or e-mail), writes it to the log and keeps it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Whether the code is the last one sent to the phone. */
    public boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    JsonObject sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    String newSession(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02X", b));
        }
        sessions.put(id.toString(), user);
        return id.toString();
    }

    void endSession(String sessionId) {
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
    }

    static void log(String line) {
        System.out.println("[mall-server] " + line);
    }

    /** "/dg//shipping/listShipping.do" -> "shipping/listShipping.do"; other paths keep their slash. */
    private static String key(String path) {
        String p = path.replaceAll("/+", "/");
        return p.startsWith("/dg/") ? p.substring(4) : p;
    }

    private void registerApis() {
        String[] names;
        try {
            File dir = new File(MallServer.class.getResource("MallServer.class").toURI()).getParentFile();
            names = dir.list((d, name) -> name.endsWith("Api.class") && !name.contains("$"));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Arrays.sort(names);
        for (String name : names) {
            try {
                Class<?> type = Class.forName("stubserver." + name.substring(0, name.length() - 6), true, MallServer.class.getClassLoader());
                if (Api.class.isAssignableFrom(type)) {
                    ((Api) type.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String key = key(exchange.getRequestURI().getPath());
        Handler handler = handlers.get(key);
        try {
            if (handler != null) {
                Request request = new Request(this, exchange, key);
                Reply reply = handler.handle(request);
                log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
                send(exchange, 200, "application/json;charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
            } else if (key.matches("(?i).*\\.(png|jpe?g|gif)")) {
                send(exchange, 200, "image/png", placeholder());
            } else {
                log("no handler for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                send(exchange, 404, "text/plain", ("no handler for " + key).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("failed on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid grey PNG, made once. */
    private byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0xCC, 0xCC, 0xCC));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}

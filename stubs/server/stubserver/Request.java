package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mall's server, used by the tests and the start command: one request as its
 * handler sees it. Parameters come from the query string and from the body, whether it is
 * url-encoded, JSON (its top-level members) or multipart/form-data (its fields; its files are
 * {@link Upload}s). The session is the JSESSIONID cookie.
 */
public class Request {

    /** One file of a multipart body. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern COOKIE = Pattern.compile("(?:^|;)\\s*" + MallServer.COOKIE + "=([^;]*)");

    private final MallServer server;
    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> params = new HashMap<>();
    private final List<Upload> files = new ArrayList<>();
    private JsonElement json;
    private String sessionId;

    Request(MallServer server, HttpExchange exchange, String path) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if ((type != null && type.contains("json")) || text.startsWith("{") || text.startsWith("[")) {
            if (!text.isEmpty()) {
                json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                            .forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } else {
            parseForm(text);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = COOKIE.matcher(cookies == null ? "" : cookies);
        sessionId = m.find() ? m.group(1) : null;
    }

    public MallServer server() {
        return server;
    }

    /** "GET" or "POST". */
    public String method() {
        return exchange.getRequestMethod();
    }

    /** The address under /dg/, single slashes: "user/login.do". */
    public String path() {
        return path;
    }

    /** A parameter of the query string or of the body, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter as a number, or the default when it is missing or empty. */
    public int intParam(String name, int otherwise) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? otherwise : Integer.parseInt(value.trim());
    }

    public Map<String, String> params() {
        return params;
    }

    /** The JSON body, or null when the body is not JSON. */
    public JsonElement json() {
        return json;
    }

    /** The first file sent under the field name, or null. */
    public Upload file(String field) {
        return files.stream().filter(f -> f.field.equals(field)).findFirst().orElse(null);
    }

    public List<Upload> files() {
        return files;
    }

    /** The logged-in user of this request's session, or null. */
    public JsonObject user() {
        return server.sessionUser(sessionId);
    }

    /** Starts a new session for the user and sets its cookie on the reply. */
    public void login(JsonObject user) {
        server.endSession(sessionId);
        sessionId = server.newSession(user);
        exchange.getResponseHeaders().add("Set-Cookie", MallServer.COOKIE + "=" + sessionId + "; Path=/");
    }

    /** Ends this request's session. */
    public void logout() {
        server.endSession(sessionId);
        sessionId = null;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Each part is "--boundary CRLF headers CRLF CRLF content CRLF"; the last boundary ends in "--". */
    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0 && !all.startsWith("--", at + delimiter.length())) {
            int start = all.indexOf("\r\n", at) + 2;
            int end = all.indexOf("\r\n" + delimiter, start);
            if (end < 0) {
                break;
            }
            int split = all.indexOf("\r\n\r\n", start);
            String headers = utf8(all.substring(start, split));
            String content = all.substring(split + 4, end);
            String name = header(headers, "[;\\s]name=\"([^\"]*)\"");
            String fileName = header(headers, "filename=\"([^\"]*)\"");
            if (fileName == null) {
                params.put(name, utf8(content));
            } else {
                files.add(new Upload(name, fileName, header(headers, "(?i)content-type:\\s*([^\\r\\n]+)"),
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            at = end + 2;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}

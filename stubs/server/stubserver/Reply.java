package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the reply envelope
 * that the app reads, {"status": int, "msg": string, "data": any}, plus any other top-level
 * member a caller reads (see {@link #put}). The status numbers are the app's, all kept here.
 */
public class Reply {

    public static final int SUCCESS = 1;
    public static final int ERROR = 0;
    public static final int NO_LOGIN = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(int status, String msg, Object data) {
        body.put("status", status);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
    }

    /** SUCCESS with data (a Gson tree, a map, a list, a string or a number). */
    public static Reply ok(Object data) {
        return new Reply(SUCCESS, "成功", data);
    }

    public static Reply ok() {
        return ok(null);
    }

    /** ERROR with a message for the user. */
    public static Reply fail(String msg) {
        return fail(ERROR, msg);
    }

    public static Reply fail(int status, String msg) {
        return new Reply(status, msg, null);
    }

    public static Reply noLogin() {
        return fail(NO_LOGIN, "用户未登录");
    }

    /** Another top-level member beside status, msg and data. */
    public Reply put(String name, Object value) {
        body.put(name, value);
        return this;
    }

    public int status() {
        return (Integer) body.get("status");
    }

    public String toJson() {
        return GSON.toJson(body);
    }
}

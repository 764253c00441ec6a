package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.velvolio.dg_mall.common.StatusCode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the reply envelope
 * that the app reads, {"status": int, "msg": string, "data": any}, plus any other top-level
 * member a caller reads (see {@link #put}). The status numbers are the app's (common.StatusCode),
 * all kept here.
 */
public class Reply {

    public static final int SUCCESS = StatusCode.SUCCESS.getCode();
    public static final int NO_LOGIN = StatusCode.NO_LOGIN.getCode();
    /** Any other failure: the app names no code for it and only compares against SUCCESS and NO_LOGIN. */
    public static final int ERROR = 0;

    /** A JSON null is sent as null (the app tells it from a missing member: optString gives "null"). */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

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
        return new Reply(SUCCESS, StatusCode.SUCCESS.getMessage(), data);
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
        return fail(NO_LOGIN, StatusCode.NO_LOGIN.getMessage());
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

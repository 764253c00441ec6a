/*
 * Implements OkHttp's cookie jar with a process-wide two-level map from host to cookie name to
 * cookie, mirrored into one SharedPreferences file. The first constructor call opens the
 * preferences and reloads them into the map. OkHttp then calls saveFromResponse after responses
 * and loadForRequest before requests. Each save rewrites the whole stored set for one host.
 * Cookies are keyed by name alone, so a later cookie with the same name but a different path
 * replaces the earlier one.
 */
package net.velvolio.dg_mall.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化的 Cookie 存储：按域名保存在内存里，同时写进 SharedPreferences（"cookie_prefs"，每个域名一项，
 * 值为各 Cookie 的 Set-Cookie 文本），重启后读回。内存和 SharedPreferences 全进程只有一份，
 * 所以无论 new 几个实例，看到和改动的都是 HttpUtil 的客户端正在用的那些 Cookie。
 */
public class SPCookieStore implements CookieJar {

    /** 保存 Cookie 的 SharedPreferences 的名字 */
    public static final String PREFS_NAME = "cookie_prefs";
    /**
     * Because the map is public and static, code can change it directly, but such changes reach
     * the preferences only on the next save for that host.
     */
    public static final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private static SharedPreferences cookiePrefs;

    public SPCookieStore(Context context) {
        synchronized (SPCookieStore.class) {
            // Only the first instance loads. Later instances ignore their Context and use the
            // state already loaded.
            if (cookiePrefs == null) {
                cookiePrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
                    // Each stored text is reparsed against an http URL built from its host key.
                    // Cookie.parse returns null for text it rejects, such as a domain that does
                    // not match that host, and those entries are skipped.
                    HttpUrl url = HttpUrl.get("http://" + entry.getKey() + "/");
                    for (Object text : (Set<?>) entry.getValue()) {
                        Cookie cookie = Cookie.parse(url, (String) text);
                        if (cookie != null) {
                            hostCookies(entry.getKey()).put(cookie.name(), cookie);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        ConcurrentHashMap<String, Cookie> map = hostCookies(url.host());
        for (Cookie cookie : list) {
            // A server deletes a cookie by sending it already expired. That removes any stored
            // cookie of the same name instead of storing the new one.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                map.remove(cookie.name());
            } else {
                map.put(cookie.name(), cookie);
            }
        }
        // The host's entry is written after every response, even one that brought no cookies.
        save(url.host());
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie cookie : hostCookies(url.host()).values()) {
            // Expired cookies are skipped but stay stored. matches also applies the path, secure
            // and host-only rules against the URL.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                list.add(cookie);
            }
        }
        return list;
    }

    /** 删除该地址所在域名的全部 Cookie（地址先按 HttpUtil.redirect 换成实际发往的地址） */
    public void removeCookie(HttpUrl url) {
        // The URL is redirected first because cookies are stored under the host the client
        // actually contacted, and HttpUtil's interceptor produces that host with the same
        // redirect.
        String host = HttpUtil.redirect(url).host();
        cookies.remove(host);
        // save recreates an empty map for the host and writes an empty set, which reloads as no
        // cookies.
        save(host);
    }

    private static ConcurrentHashMap<String, Cookie> hostCookies(String host) {
        // putIfAbsent followed by get makes concurrent callers share one map per host.
        cookies.putIfAbsent(host, new ConcurrentHashMap<String, Cookie>());
        return cookies.get(host);
    }

    /**
     * Synchronized so that two snapshots and writes do not interleave. It needs cookiePrefs, which
     * the first constructor call sets. apply writes to disk asynchronously.
     */
    private static synchronized void save(String host) {
        Set<String> texts = new HashSet<>();
        for (Cookie cookie : hostCookies(host).values()) {
            texts.add(cookie.toString());
        }
        cookiePrefs.edit().putStringSet(host, texts).apply();
    }
}

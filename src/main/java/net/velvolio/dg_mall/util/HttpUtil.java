/*
 * Sends blocking HTTP requests (a GET with a query string, a JSON POST, and multipart uploads) and
 * returns the body text or null. Every public method builds a Request and passes it to execute.
 * execute takes the one lazily built client from client(context). The client's interceptor passes
 * each URL through redirect at send time, and its cookie jar is an SPCookieStore. The Context
 * matters only on the first client call, when it opens the cookie preferences. Later calls ignore
 * it.
 */
package net.velvolio.dg_mall.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步网络请求（须在子线程调用）。返回响应体字符串，请求失败或状态码非 2xx 时返回 null。
 * HttpUtil、OkHttpUtils 和 FileUtil 共用一个 OkHttpClient，也就共用一个 Cookie 存储（SPCookieStore），
 * 登录状态因此在它们之间通用，并保存在 SharedPreferences 里，重启后仍在。
 */
public class HttpUtil {

    /** 代码里用到的商城服务器的域名 */
    private static final List<String> HOSTS = Arrays.asList("applets.mall.example", "applets.rental-mall.example",
            "applets.shop.example", "api.lease.example", "applets.example");
    /**
     * The charset in this type makes OkHttp encode the JSON text as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    private static OkHttpClient client;

    /**
     * JVM 系统属性 dg_mall.server（如 http://127.0.0.1:8089）设置时，发往商城域名的地址改发到它，
     * 路径和参数不变；未设置时原样返回。
     */
    public static HttpUrl redirect(HttpUrl url) {
        // The property is read on every request, so setting or clearing it affects the next call
        // without rebuilding the client.
        String server = System.getProperty("dg_mall.server");
        // Only exact host matches are rerouted. A subdomain of a listed host passes through
        // unchanged.
        if (server == null || !HOSTS.contains(url.host())) {
            return url;
        }
        // HttpUrl.get rejects a property value that is not an http or https URL with
        // IllegalArgumentException.
        HttpUrl base = HttpUrl.get(server);
        // Only the scheme, host and port come from the property. For example, a property with
        // scheme http, port 8089 and path /x turns an https request for /a?b=1 on a listed host
        // into an http request to port 8089 for /a?b=1, and /x is dropped.
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /**
     * 共用的客户端，第一次调用时创建。OkHttpUtils 和 FileUtil 拿不到 Context，传 null：
     * 这时用正在运行的 Application 打开 Cookie 存储。
     */
    public static synchronized OkHttpClient client(Context context) {
        // Synchronized lazy creation, so concurrent first calls from worker threads share one
        // client and one cookie store.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(new SPCookieStore(context != null ? context : currentApplication()))
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Rewriting at send time lets the cookie jar see the rerouted host, so
                            // cookies are stored and sent under the address actually contacted.
                            return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
                        }
                    })
                    .build();
        }
        return client;
    }

    /** GET：参数拼到地址的查询串后面（params 可为 null） */
    public static String requestGetBySyn(Map<String, ?> params, String url, Context context) {
        // A malformed url throws IllegalArgumentException here, before any request is made.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values go through String.valueOf, so a null value is sent as the text null.
                // addQueryParameter percent-encodes keys and values.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return execute(new Request.Builder().url(builder.build()).build(), context);
    }

    /** POST：参数作为 JSON 对象放在请求体里 */
    public static String postJSON(Map<String, ?> params, String url, Context context) {
        RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
        return execute(new Request.Builder().url(url).post(body).build(), context);
    }

    /** multipart 上传：键 "file" 的值是图片路径，作为文件上传，其余键作为普通字段 */
    public static String mapContainImage(Map<String, ?> params, String url, Context context) {
        return execute(new Request.Builder().url(url).post(multipart(params).build()).build(), context);
    }

    /** 同 mapContainImage，另把 images 里的每张图片以字段名 "files" 上传 */
    public static String multipleImage(Map<String, ?> params, List<String> images, String url, Context context) {
        MultipartBody.Builder builder = multipart(params);
        // A null images list sends only the fields from params.
        if (images != null) {
            for (String path : images) {
                // Every extra image reuses the part name files, so the server receives them as
                // repeated parts in list order.
                addImage(builder, "files", path);
            }
        }
        return execute(new Request.Builder().url(url).post(builder.build()).build(), context);
    }

    /**
     * Unlike the GET builder, this needs a non-null params map because its entries are iterated
     * directly.
     */
    private static MultipartBody.Builder multipart(Map<String, ?> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Only the exact key file becomes a file part. The values of all other keys are sent
            // as text through String.valueOf.
            if ("file".equals(entry.getKey())) {
                addImage(builder, "file", String.valueOf(entry.getValue()));
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    private static void addImage(MultipartBody.Builder builder, String name, String path) {
        // The part's filename is the last path segment. The file is read only when the body is
        // written during the call, so a missing file surfaces as an IOException in execute and
        // yields null.
        File file = new File(path);
        builder.addFormDataPart(name, file.getName(), RequestBody.create(IMAGE, file));
    }

    private static String execute(Request request, Context context) {
        // try-with-resources closes the response, which releases the connection even when a
        // non-2xx body is never read.
        try (Response response = client(context).newCall(request).execute()) {
            // A 2xx response whose body fails to read also ends in the IOException branch and
            // returns null.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 没有 Context 时取正在运行的 Application（ActivityThread.currentApplication，Android 与 Robolectric 都有） */
    private static Context currentApplication() {
        try {
            // Any reflective failure is rethrown unchecked, so the first client() call fails
            // rather than building a client without its cookie store.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

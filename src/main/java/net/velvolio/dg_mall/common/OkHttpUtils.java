/*
 * Runs GET and form POST requests asynchronously on one shared OkHttpClient and delivers the
 * outcome on the main thread through OkHttpCallBackLinener. Both request methods pass into
 * enqueue. enqueue treats network errors and responses outside the 2xx range alike as failures. It
 * reads the body on OkHttp's worker thread and posts success or failure through a Handler on the
 * main looper.
 */
package net.velvolio.dg_mall.common;

import android.os.Handler;
import android.os.Looper;

import net.velvolio.dg_mall.util.HttpUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步网络请求，结果在主线程回调，回调里可以直接操作界面。
 * 用的是 HttpUtil 的同一个客户端（同一个 Cookie 存储，同样按 dg_mall.server 改发地址）。
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient client = HttpUtil.client(null);
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread, whichever thread
     * OkHttp finished on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that threads calling at the same moment still share one instance, and with
     * it one client and one Handler.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** GET 请求 */
    public void doGet(String url, OkHttpCallBackLinener callBack) {
        enqueue(new Request.Builder().url(url).build(), callBack);
    }

    /** POST 请求，参数作为表单字段 */
    public void doPost(String url, Map<String, String> params, OkHttpCallBackLinener callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Values pass through String.valueOf, so a null value is sent as the text "null". params
        // itself must be non-null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final OkHttpCallBackLinener callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every path, including the status error
                // thrown below, so its connection is released.
                try (Response closing = response) {
                    if (!response.isSuccessful()) {
                        // Any status outside 200 to 299 becomes an IOException. For example, a 404
                        // reaches failure with the message HTTP 404, and the body is never read.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Read here on the worker thread because string() blocks on network I/O; only
                    // the finished text is passed to the main thread.
                    final String result = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(result);
                        }
                    });
                } catch (IOException e) {
                    // Handles both the status error above and a body read that fails partway
                    // through.
                    failure(callBack, e);
                }
            }
        });
    }

    private void failure(final OkHttpCallBackLinener callBack, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.failure(e);
            }
        });
    }

    /** 请求结果回调（在主线程执行） */
    public interface OkHttpCallBackLinener {
        void success(String result);

        void failure(Exception e);
    }
}

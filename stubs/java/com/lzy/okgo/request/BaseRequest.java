// Stand-in for OkGo 2.x (com.lzy.okgo), not served by any registry: sends the request asynchronously with OkHttp and reports to an AbsCallback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    /** The tag is set on the OkHttp request. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets the method (and body) on the builder. */
    protected abstract Request.Builder method(Request.Builder builder);

    /**
     * Enqueues the call. The response is converted on OkHttp's worker thread; onSuccess or
     * onError and then onAfter run on the main thread. 404 and 5xx replies are errors, other
     * replies are converted. A null callback sends the request and ignores the reply.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(method(builder).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    deliver(callback, false, null, call, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliver(callback, false, null, call, response, new IOException("HTTP " + code + " " + response.message()));
                    return;
                }
                try {
                    T data = callback.convertSuccess(response);
                    deliver(callback, true, data, call, response, null);
                } catch (Exception e) {
                    response.close();
                    deliver(callback, false, null, call, response, e);
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final boolean success, final T data,
                                    final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(data, call, response);
                } else {
                    callback.onError(call, response, e);
                }
                callback.onAfter(data, e);
            }
        });
    }
}

// Stand-in for OkGo 2.x (com.lzy.okgo), not served by any registry: the callback a request reports to.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    /** Runs on the worker thread; what it returns goes to onSuccess. A throw goes to onError. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** Main thread. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** Main thread; response is null when no reply arrived. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Main thread, after onSuccess or onError. */
    public void onAfter(T t, Exception e) {
    }
}

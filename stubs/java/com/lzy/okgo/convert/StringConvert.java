// Stand-in for OkGo 2.x (com.lzy.okgo), not served by any registry: reads a response body as a string.
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert {
    public static StringConvert create() {
        return new StringConvert();
    }

    /** Reads the whole body (closing it); null when there is no body. */
    public String convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}

/*
 * Adds a success or error split on top of JsonCallback and routes the outcome to a NormalCallback.
 * onSuccess checks the parsed code, builds the result through successReturnObject, which
 * subclasses override, and otherwise falls through to onError. onError lets an optional static
 * CallbackHandle rewrite the exception before passing the code string and the message on.
 */
package pp.library.Networks;

import junit.framework.Assert;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class JsonCallbackEx extends JsonCallback {

    public interface CallbackHandle {
        Exception parseError(Call call, int errorCode, Exception e);
    }

    private NormalCallback normalCallback;

    private static CallbackHandle callbackHandle;

    public static void setCallbackHandle(CallbackHandle errorCallback) {
        callbackHandle = errorCallback;
    }

    public JsonCallbackEx(NormalCallback normalCallback) {
        // Fails at construction with a JUnit assertion error when no callback is given.
        Assert.assertTrue("callback can not be null", normalCallback != null);
        this.normalCallback = normalCallback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, Call call, Response response) {
        // With the default isSuccess, only code 0 counts as success. Any other code goes to
        // onError with the server's message.
        if (isSuccess(code)) {
            try {
                Object result = successReturnObject(jsonObject);
                if (normalCallback != null)
                    normalCallback.onSuccess(result);
                return;
            } catch (Exception e) {
                // A conversion failure is reported as an error carrying the exception's message
                // instead of the server message.
                message = e.getLocalizedMessage();
            }
        }
        onError(call, response, new Exception(message));
    }

    public Object successReturnObject(JSONObject jsonObject) throws Exception {
        return null;
    }

    public boolean isSuccess(int code) {
        return code == CALLBACK_SUCCESS;
    }

    @Override
    public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
        if (callbackHandle != null) {
            // The handler sees the parsed code and may return a different exception, whose message
            // is then passed on. It must not return null, because the next line reads from it.
            e = callbackHandle.parseError(call, code, e);
        }
        if (normalCallback != null)
            normalCallback.onError(getCodeString(), e.getLocalizedMessage());
    }
}

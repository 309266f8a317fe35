/*
 * Receives either the converted result or an error code and message from JsonCallbackEx.
 */
package pp.library.Networks;

public interface NormalCallback {
    //成功回调
    void onSuccess(Object result);

    //失败回调
    void onError(String code, String message);
}

/*
 * Base callback for the OkGo HTTP library. It turns a response body into a JSONObject and copies
 * its ControlCode, ControlStatus and ControlMessage into public fields that subclasses read in
 * onSuccess and onError. It also sends a local broadcast that the token is invalid, either when
 * the body matches one fixed error text or when the code is 1000.
 */
package pp.library.Networks;

import android.content.Intent;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import pp.library.Action;
import pp.library.Broadcast.PPBroadcast;

/**
 * 
 * <b>功能描述：请求回调的基类</b><br>
 * 
 */
public abstract class JsonCallback extends AbsCallback<JSONObject> {

	public final static int CALLBACK_SUCCESS = 0;

	// 处理 token失效，如果返回的错误码为code的情况下， 出现token失效的广播
	@Override
	public JSONObject convertSuccess(Response response) throws Exception {

		// The body is read to a string before closing, because it can't be read after the response
		// is closed.
		String s = StringConvert.create().convertSuccess(response);
		response.close();
		JSONObject data = null;
		try {
			// Checked against the raw text before parsing, because this body does not contain the
			// control fields read below.
			if (s != null && s.equalsIgnoreCase("{\"TokenID\":[\"The TokenID field is required.\"]}")){
				PPBroadcast.sendLocalBroadcast(new Intent(Action.TOKEN_INVALID_ACTION));
			}

			data = new JSONObject(s);
			// A missing field throws, and the empty catch swallows it. For example, a body of
			// {"a":1} returns a non-null object while code keeps its default and status and
			// message stay null. A body that isn't JSON returns null.
			code = data.getInt("ControlCode");
			status = data.getString("ControlStatus");
			message = data.getString("ControlMessage");

			// token 失效
			if (code == 1000) {
				PPBroadcast.sendLocalBroadcast(new Intent(Action.TOKEN_INVALID_ACTION));
			}

			// Code 1018 keeps the code but replaces the message with a fixed connectivity text.
			if (code == 1018) {
				message = "Your request cannot reach our server. Please check your internet connection.";
			}
		} catch (Exception e) {
		}
		return data;
	}

	@Override
	public void onSuccess(JSONObject jsonObject, Call call, Response response) {
	}

	public String status;

	public String message;

	public int code;

	public JsonCallback() {
		// Each instance starts from the static default, so a response that never sets code leaves
		// that default in place.
		code = defaultErrorCode;
	}

	/**
	 * Shared by every instance, and read only when an instance is created, so changing it affects
	 * only callbacks created afterwards.
	 */
	private static int defaultErrorCode;

	public static void setDefaultErrorCode(int errorCode) {
		defaultErrorCode = errorCode;
	}

	public String getCodeString() {
		return code+"";
	}

	@Override
	public void onAfter(JSONObject data, Exception e) {
		super.onAfter(data, e);
	}

}

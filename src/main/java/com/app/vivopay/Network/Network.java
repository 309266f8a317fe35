/*
 * Client for the app's server API, kept as one shared instance. Each request method starts from
 * defaultMap(), which holds the stored user's TokenID when one exists, adds its own fields, and
 * posts the map as JSON through OkGo to a path joined onto the base from URL(); getAddressList
 * alone issues a GET to a full URL. Replies arrive asynchronously through NormalCallback, by way
 * of gsonCallback (decoding into a model class or through an overridden successReturnObject),
 * JsonCallbackEx, or a raw JsonCallback that checks the code by hand. Some replies are written
 * back into the user held by AppRepository, such as credits and the profile picture. The boolean
 * results mean a request was issued; false comes back only when local input such as an image file
 * or an order is missing.
 */
package com.app.vivopay.Network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.app.vivopay.Data.Amounts;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.AppServices;
import com.app.vivopay.Data.ApplyRetInfo;
import com.app.vivopay.Data.CheckSimRet;
import com.app.vivopay.Data.ComboModel;
import com.app.vivopay.Data.MemberAcountInfo;
import com.app.vivopay.Data.NotificationDetails;
import com.app.vivopay.Data.NotificationLite;
import com.app.vivopay.Data.OrderBean;
import com.app.vivopay.Data.OrderConfirmInfo;
import com.app.vivopay.Data.OrderResult;
import com.app.vivopay.Data.OverseaCountry;
import com.app.vivopay.Data.OverseaData;
import com.app.vivopay.Data.OverseaDataTransaction;
import com.app.vivopay.Data.OverseaTopUp;
import com.app.vivopay.Data.OverseaTopUpTransaction;
import com.app.vivopay.Data.Partner;
import com.app.vivopay.Data.PartnerLite;
import com.app.vivopay.Data.PostpaidAmount;
import com.app.vivopay.Data.PrepaidPlan;
import com.app.vivopay.Data.PrepaidTransaction;
import com.app.vivopay.Data.ReceiveTransaction;
import com.app.vivopay.Data.RegistrationIDModel;
import com.app.vivopay.Data.SimInfo;
import com.app.vivopay.Data.SimOrderInfo;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.SimSummaryInfo;
import com.app.vivopay.Data.SimreplaceSummaryInfo;
import com.app.vivopay.Data.SubscribedUsages;
import com.app.vivopay.Data.Transaction;
import com.app.vivopay.Data.TransactionSearchParam;
import com.app.vivopay.Data.TransferResult;
import com.app.vivopay.Data.TransferVerify;
import com.app.vivopay.Data.User;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Data.UserReferral;
import com.app.vivopay.Data.VasAndPlanSummaryInfo;
import com.app.vivopay.Data.VasInfo;
import com.app.vivopay.Data.VasTypeInfo;
import com.app.vivopay.Data.VeifyComboVasPlanInfo;
import com.app.vivopay.Data.VerifyVasPlanInfo;
import com.app.vivopay.Data.checkworkPassRet;
import com.app.vivopay.Main.UpdateApkInfo;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.DormAddressModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import pp.library.Crypt.Base64Utils;
import pp.library.DateTime.DateTime;
import pp.library.Networks.JsonCallback;
import pp.library.Networks.JsonCallbackEx;
import pp.library.Networks.NormalCallback;
import pp.library.Networks.gsonCallback;
import pp.library.Preferences.Preferences;
import pp.library.Utils.FileManager;

public class Network {
	/**
	 * Created eagerly when the class loads; together with the private constructor this makes
	 * getInstance hand out the same object every time.
	 */
	static Network network = new Network();
	private int resendCounter = 0;
	private boolean resetCounter = true;

	private Network() {

	}

	public static Network getInstance() {
		return network;
	}

	/**
	 * Joins base and path by plain concatenation, so the base must end in a slash and paths are
	 * given without a leading one; e.g. URL("api/MVNO/GetSIMPlans") with no stored base gives the
	 * built-in host followed by that path. Preferences are read on every call, so a newly stored
	 * base applies from the next request on.
	 */
	public String URL(String path) {
		return (serviceURL() != null ? serviceURL() : "https://api.service.example:8844/") + path;
	}

	/**
	 * The base address stored under "ServiceURL" (runs and tests point the app at a stand-in
	 * service with it, e.g. "http://127.0.0.1:8080/"), or null when unset.
	 */
	private static String serviceURL() {
		// Checks that shared preferences exist first, so a call made before Preferences is set up
		// yields null and URL() falls back to the built-in host instead of calling
		// Preferences.read.
		return Preferences.defaultPreferences().getSharedPreferences() == null ? null : Preferences.read("ServiceURL");
	}

	/**
	 * Uses DateTime.serverDateTimeFormat, so the text must follow that one fixed server layout.
	 */
	public Date parseDateFromServer(String dateString) {
		return DateTime.stringToDate(dateString, DateTime.serverDateTimeFormat);
	}


	/**
	 * Returns the token ID of the user kept in AppRepository, or null when no user is stored;
	 * defaultMap relies on that null to leave the token out of request bodies.
	 */
	public String userToken() {
		User user = AppRepository.getUser();
		String tokenId = null;
		if (user != null) {
			tokenId = user.getToken().getTokenID();
		}

		return tokenId;
	}


	/**
	 * A fresh mutable map per call, which each request method then extends with its own fields;
	 * TokenID is present only when a user is stored. The log line records whether a token exists,
	 * never its value.
	 */
	public Map<String, Object> defaultMap() {
		Map<String, Object> map = new HashMap<>();
		String tokenId = userToken();
		if (tokenId != null) map.put("TokenID", tokenId);
		Log.i("Network", "defaultMap: TOKENID " + (tokenId != null ? "set" : "null"));
		return map;
	}


	/**
	 * Used by requests that send nothing beyond the token.
	 */
	private JSONObject defaultJsonObject() {
		return new JSONObject(defaultMap());
	}

	/**
	 * Decodes the account settings into UserReferral and calls callback.onSuccess itself before
	 * returning the same object from successReturnObject.
	 */
	public boolean getReferralCode(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayUserAuthentication/ViewAccountSetting"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new JsonCallbackEx(callback) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				Gson gson = new Gson();
				UserReferral decoded = gson.fromJson(response.toString(), UserReferral.class);
				User user = AppRepository.getUser();
				String storedUrl = user.getProfilePicture();
				String newUrl = decoded.getProfilePicture();
				// The stored picture is replaced only when the server sends a non-null URL that
				// differs ignoring case, so an unchanged or absent picture causes no write.
				// Example: stored null, server "a.png" → stored becomes "a.png"; stored "A.png",
				// server "a.png" → nothing written.
				if ((newUrl != null) && (storedUrl == null || !storedUrl.equalsIgnoreCase(newUrl))) {
					user.setProfilePicture(newUrl);
					AppRepository.setUser(user);
				}
				callback.onSuccess(decoded);
				return decoded;
			}
		});
		return true;
	}

	/**
	 * Posts the mobile number with the token and lets gsonCallback decode the reply as
	 * MemberAcountInfo.
	 */
	public  boolean requestMemberInfo(String mobileNo, NormalCallback callback, Context context) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNo",mobileNo);
		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetMVNOMemberinfo"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, MemberAcountInfo.class));
		return true;
	}



	/**
	 * Uses the raw JsonCallback, so success is checked by hand: a code of 0 counts as success and
	 * DataList is turned into ComboModel objects one by one; any other code, or a parse failure,
	 * is routed to onError, which hands the callback's code string and the message to the caller.
	 */
	public  boolean requestComboInfo(NormalCallback callback) {
		String url = URL("api/MVNO/GetComboList");
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				Log.i("Network", "onSuccess: combo data " + response.toString());
				if (this.code == 0) {
					try {
						// Re-parses the response text into a fresh JSONObject before reading
						// DataList; a missing DataList throws and lands in the catch below.
						JSONObject jsonObj = new JSONObject(response.toString());
						JSONArray dataList = jsonObj.getJSONArray("DataList");
						Log.i("Network", "onSuccess: " + dataList);
						List<ComboModel> combos = new ArrayList<>();
						// Each array element is decoded by Gson from its own JSON object; an empty
						// array yields an empty list, not an error.
						for (int i = 0; i < dataList.length(); i++) {
							JSONObject comboObject = dataList.getJSONObject(i);
							Gson gson = new Gson();
							ComboModel combo = gson.fromJson(comboObject.toString(), ComboModel.class);
							combos.add(combo);
						}
						Log.i("Network", "onSuccess: " + combos.size());
						callback.onSuccess(combos);
					} catch (Exception e) {
						e.printStackTrace();
						// Wraps the parse failure so the caller receives it through the same
						// onError path as a non-zero server code.
						onError(call, rawResponse, new Exception(e));
					}
				} else {
					onError(call, rawResponse, new Exception(this.message));
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});
		return true;
	}


	/**
	 * Same code check as requestComboInfo, but the whole response object is handed to the caller
	 * undecoded.
	 */
	public  boolean requestComboTitle(NormalCallback callback) {
		String url = URL("api/MVNO/GetBeeComboTitle");
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				Log.i("Network", "onSuccess: combo title " + response.toString());
				if (this.code == 0) {
					try {
						JSONObject jsonObj = new JSONObject(response.toString());
						callback.onSuccess(jsonObj);
					} catch (Exception e) {
						e.printStackTrace();
						onError(call, rawResponse, new Exception(e));
					}
				} else {
					onError(call, rawResponse, new Exception(this.message));
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});
		return true;
	}

	/**
	 * Posts the same two fields as sumbitComboPlan, but to the verify endpoint, and decodes the
	 * reply as VeifyComboVasPlanInfo.
	 */
	public  boolean requestVerifyComboVASPlan(int comboId, String mobile, NormalCallback callback)
	{
		Map<String, Object> map = defaultMap();
		map.put("BeeComboID", comboId);
		map.put("MobileNumber", mobile);
		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/VerifyVPBeeComboPlan"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, VeifyComboVasPlanInfo.class));
		return true;
	}

	/**
	 * Buys the combo with the same fields the verify call sends; the reply is decoded as
	 * VasAndPlanSummaryInfo.
	 */
	public  boolean sumbitComboPlan(int comboId, String mobile, NormalCallback callback)
	{
		Map<String, Object> map = defaultMap();
		map.put("BeeComboID", comboId);
		map.put("MobileNumber", mobile);
		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/BuyVPComboPlan"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, VasAndPlanSummaryInfo.class));
		return true;
	}




	/**
	 * Reads the whole file at the URI's path into memory and Base64-encodes it into the JSON body;
	 * returns false without sending anything when the file can't be read. A stored user is
	 * required, since the login ID comes from its token.
	 */
	public boolean updateProfilePhoto(Object tag, Uri uri, NormalCallback callback) {
		byte[] imageBytes = FileManager.readByte(uri.getPath());
		if (imageBytes == null) return false;
		String profilePicture = Base64Utils.encode(imageBytes);

		Map<String, Object> map = defaultMap();
		map.put("ProfilePicture", profilePicture);
		map.put("LoginID", AppRepository.getUser().getToken().getLoginID());

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayUserAuthentication/UploadProfilePicture"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new JsonCallbackEx(callback));

		return true;
	}

	/**
	 * Sends only the token and turns DataList into PartnerLite objects; that list is what
	 * successReturnObject returns to JsonCallbackEx.
	 */
	public boolean requestPartnerLists(Object tag, NormalCallback callback) {
		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/PartnerList"))
				.tag(tag)
				.upJson(defaultJsonObject());
		request.execute(new JsonCallbackEx(callback) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<PartnerLite> partnerLites = new ArrayList<>();
				JSONArray dataList = response.getJSONArray("DataList");
				for (int i = 0; i < dataList.length(); i++) {
					String partnerString = dataList.getString(i);
					Gson gson = new Gson();
					PartnerLite lite = gson.fromJson(partnerString, PartnerLite.class);
					partnerLites.add(lite);
				}

				return partnerLites;
			}
		});

		return true;
	}

	/**
	 * Level is the one optional field: it is left out of the body when null, while the other
	 * values are always put in.
	 */
	public boolean requestRegisterPartner(Object tag, String name, String contact, String loginId, String level, String company, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("Name", name);
		map.put("MobileNo", contact);
		map.put("LoginID", loginId);
		if (level != null) map.put("Level", level);
		map.put("CompanyName", company);

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/RegisterPartner"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new JsonCallbackEx(callback));

		return true;
	}

	/**
	 * Looks up one partner by its mobile number; the reply is decoded as Partner.
	 */
	public boolean requestPartnerDetails(Object tag, String mobileNo, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("PartnerMobileNo", mobileNo);

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/ViewPartnerDetails"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, Partner.class));

		return true;
	}

	/**
	 * The company argument is sent under the Remark key, and the reply is decoded as Partner, as
	 * in requestPartnerDetails.
	 */
	public boolean requestEditPartner(Object tag, String mobileNo, String name, String company, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("PartnerMobileNo", mobileNo);
		map.put("Name", name);
		map.put("Remark", company);

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/EditPartnerDetails"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, Partner.class));

		return true;
	}

	/**
	 * Returns only the Type field of the reply, read with JSONObject.get, so its Java type is
	 * whatever the JSON holds, e.g. a String or a number; verifyTransfer takes its type as a
	 * String argument.
	 */
	public boolean VerifyUser(Object tag, String toMobileNo, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("ToMobileNo", toMobileNo);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayTransfer/VerifyUser"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new JsonCallbackEx(callback) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				return response.get("Type");
			}
		});

		return true;
	}

	/**
	 * Sends the target number, the amount as Credits and the type, decoding the answer as
	 * TransferVerify; doTransfer afterwards sends only a transfer ID, not the amount or target.
	 */
	public boolean verifyTransfer(Object tag, String toMobileNo, double amount, String type, NormalCallback callback) {
		String url = URL("api/VivoPayTransfer/VerifyVPTransferCredits");

		Map<String, Object> map = defaultMap();
		map.put("MobileNo", toMobileNo);
		map.put("Credits", amount);
		map.put("Type", type);

		PostRequest request = OkGo.<JSONObject>post(url)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, TransferVerify.class));

		return true;
	}

	/**
	 * Confirms a transfer by ID. After the parent gsonCallback parses TransferResult, a
	 * CreditBalance in the reply overwrites the stored user's credits; the parsed object is still
	 * what gets returned.
	 */
	public boolean doTransfer(Object tag, String transferId, NormalCallback callback) {
		String url = URL("api/VivoPayTransfer/TransferCredits");

		Map<String, Object> map = defaultMap();
		map.put("TransferID", transferId);

		PostRequest request = OkGo.<JSONObject>post(url)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, TransferResult.class) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				// Parsing runs first, so a reply that fails to decode throws before the stored
				// balance is touched.
				Object parsedObject = super.successReturnObject(response);

				if (response.has("CreditBalance")) {
					// A stored user is required here; the changed copy is written back with
					// setUser.
					User user = AppRepository.getUser();
					user.setCredits(response.getDouble("CreditBalance"));
					AppRepository.setUser(user);
				}
				return parsedObject;
			}
		});

		return true;
	}

	/**
	 * Fetches the preset transfer amounts, decoded as Amounts.
	 */
	public boolean requestTransferAmounts(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayTransfer/GetTransferDenomination"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, Amounts.class));
		return true;
	}

	/**
	 * Uses the same endpoint as requestNotificationList but reduces the reply to a count: each
	 * element is decoded as NotificationLite and counted when its status equals "new" ignoring
	 * case. A null or absent DataList gives 0. Example: statuses New, read, NEW → 2.
	 */
	public boolean requestUnreadNotificationCount(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/GetNotificationList"))
				.tag(tag)
				.upJson(new JSONObject(map));
		// No model class is given to gsonCallback; the override alone shapes the result.
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				int count = 0;
				if (!response.isNull("DataList")) {
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String notificationString = dataList.getString(i);
						Gson gson = new Gson();
						NotificationLite notificationLite = gson.fromJson(notificationString, NotificationLite.class);
						if (notificationLite.getStatus().equalsIgnoreCase("new")) count++;
					}
				}

				return count;
			}
		});
		return true;
	}

	/**
	 * Returns an empty list, not null, when DataList is null or absent.
	 */
	public boolean requestNotificationList(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/GetNotificationList"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<NotificationLite> notificationLites = new ArrayList<>();
				if (!response.isNull("DataList")) {
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String notificationString = dataList.getString(i);
						Gson gson = new Gson();
						NotificationLite notificationLite = gson.fromJson(notificationString, NotificationLite.class);
						notificationLites.add(notificationLite);
					}
				}

				return notificationLites;
			}
		});
		return true;
	}

	/**
	 * Fetches one notification by its numeric ID, decoded as NotificationDetails.
	 */
	public boolean requestNotificationDetails(Object tag, int ID, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("ID", ID);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/GetNotificationDetails"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, NotificationDetails.class));
		return true;
	}

	/**
	 * Deletes one notification by ID; no model class is given to gsonCallback.
	 */
	public boolean requestDeleteNotification(Object tag, int ID, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("ID", ID);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/DeleteNotification"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}

	/**
	 * Amounts is passed to gsonCallback, but the override does not call super, so the result is a
	 * list of OrderBean built from DataList, empty when DataList is null.
	 */
	public boolean requestOrderForm(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/GetOrderForm"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, Amounts.class) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<OrderBean> orders = new ArrayList<>();
				if (!response.isNull("DataList")) {
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String orderString = dataList.getString(i);
						Gson gson = new Gson();
						OrderBean order = gson.fromJson(orderString, OrderBean.class);
						orders.add(order);
					}
				}

				return orders;
			}
		});
		return true;
	}

	/**
	 * The body is serialized with Gson instead of new JSONObject(map), so the order objects in the
	 * list are written out by their fields, and it is sent as a JSON string. The reply is decoded
	 * as OrderConfirmInfo; requestSubmitOrder then sends only an order ID.
	 */
	public boolean verifySubmitOrder(Object tag, ArrayList orders, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("Orders", orders);
		Gson gson = new Gson();
		String json = gson.toJson(map);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/VerifySubmitOrders"))
				.tag(tag)
				.upJson(json);
		request.execute(new gsonCallback(callback, OrderConfirmInfo.class));
		return true;
	}

	/**
	 * Submits by order ID; the body goes through Gson like verifySubmitOrder even though it holds
	 * only strings.
	 */
	public boolean requestSubmitOrder(Object tag, String orderId, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("OrderID", orderId);
		Gson gson = new Gson();
		String json = gson.toJson(map);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayOrder/SubmitOrders"))
				.tag(tag)
				.upJson(json);
		request.execute(new gsonCallback(callback, OrderResult.class));
		return true;
	}


	/**
	 * A Credits field in the reply overwrites the stored user's credits. The override skips
	 * Amounts parsing and returns null, so the new balance lives in AppRepository rather than in
	 * the returned result.
	 */
	public boolean requestBalance(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		PostRequest request = OkGo.<JSONObject>post(URL("api/Service/GetVivoPayCreditBalance"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, Amounts.class) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (response.has("Credits")) {
					User user = AppRepository.getUser();
					user.setCredits(response.getDouble("Credits"));
					AppRepository.setUser(user);
				}
				return null;
			}
		});

		return true;
	}

	/**
	 * Optional filters are sent only when set, while LastIndexID is always sent.
	 */
	public boolean requestTransactionList(Object tag, TransactionSearchParam param, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		if (param.getSearchBar() != null) map.put("SearchBar", param.getSearchBar());

		if (param.getType() != null) {
			map.put("Type", param.getType());
		}

		if (param.getFromDate() != null) {
			map.put("FromDate", param.getFromDate());
		}

		if (param.getToDate() != null) {
			map.put("ToDate", param.getToDate());
		}

		// The amount range is gated on the maximum alone: both bounds go out only when MaxAmount
		// is at least 1. Example: min 5, max 0 sends neither; min 0, max 20 sends both.
		if (param.getMaxAmount() >= 1) {
			map.put("MinAmount", param.getMinAmount());
			map.put("MaxAmount", param.getMaxAmount());
		}

		map.put("LastIndexID", param.getLastIndexID());

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayTransaction/GetTransactionList"))
				.tag(tag)
				.upJson(new JSONObject(map));
		// Returns an empty list when DataList is null or absent.
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<Transaction> transactions = new ArrayList<>();
				if (!response.isNull("DataList")) {
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String transactionString = dataList.getString(i);
						Gson gson = new Gson();
						Transaction transaction = gson.fromJson(transactionString, Transaction.class);
						transactions.add(transaction);
					}
				}

				return transactions;
			}
		});
		return true;
	}

	/**
	 * Chooses the model class for a transaction detail from its type string; each listed case and
	 * the default all map to ReceiveTransaction. The type must not be null, since a switch on a
	 * null String throws NullPointerException.
	 */
	private static Class getTypeClass(String type) {
		Class c;
		switch (type) {
			case "Credit Transfer":
				c = ReceiveTransaction.class;
				break;
			case "Credit Received":
				c = ReceiveTransaction.class;
				break;
			case "SIM Card Activation":
				c = ReceiveTransaction.class;
				break;
			default:
				c = ReceiveTransaction.class;
				break;
		}

		return c;
	}

	/**
	 * Sends the transaction's IndexID and decodes the detail with the class getTypeClass picks for
	 * its TransactionType.
	 */
	public boolean requestTransactionDetails(Object tag, Transaction transaction, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("IndexID", transaction.getIndexID());

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayTransaction/GetTransactionDetail"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, getTypeClass(transaction.getTransactionType())));
		return true;
	}

	/**
	 * Asks the server to generate a transaction report for the given email; no model class is
	 * decoded.
	 */
	public boolean requestSendReport(Object tag, String email, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("Email", email);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPayTransaction/GenerateTransactionReport"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}


	/**
	 * Reports an action code; when callback is null, null itself is passed to execute and no
	 * gsonCallback is created.
	 */
	public boolean sendClickAction(Object tag, int action, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("Action", action);

		PostRequest request = OkGo.<JSONObject>post(URL("api/Service/GetVPHitCount"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute((callback != null) ? new gsonCallback(callback, null) : null);
		return true;
	}

	/**
	 * The isNewSim flag is sent as IsWorkPermitExists next to the serial number. The override
	 * returns null, not an empty list, when DataList is null, unlike the notification and
	 * transaction lists.
	 */
	public boolean requestSimPlanList(String number, boolean isNewSim, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("WorkPermitSerialNo", number);
		map.put("IsWorkPermitExists", isNewSim);
		Log.i("Network", "requestSimPlanList: number " + number + " isNewSim " + isNewSim);
		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetSIMPlans"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<SimPlanInfo> simPlanInfos = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String planString = dataList.getString(i);
						Gson gson = new Gson();
						SimPlanInfo plan = gson.fromJson(planString, SimPlanInfo.class);
						simPlanInfos.add(plan);
					}

					return simPlanInfos;
				}

				return null;
			}
		});
		return true;
	}

	/**
	 * Asks for the caller's own reseller application status with only the token, decoded as
	 * ApplyRetInfo.
	 */
	public boolean checkSIMResellerApplicationStatus(Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/CheckSIMResellerApplicationStatus"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, ApplyRetInfo.class));
		return true;
	}

	/**
	 * Submits a reseller application with the remark under the Remark key; no model class is
	 * decoded.
	 */
	public boolean requestSIMResellerApplication(String remark, Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("Remark", remark);

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/SIMResellerApplication"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}

	/**
	 * Refers another mobile number as a SIM reseller; no model class is decoded.
	 */
	public boolean requestSubmitSIMReseller(String mobileNo, String remark, Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		// The remark is sent under the lowercase key remark.
		map.put("remark", remark);

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/ReferSIMReseller"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}

	/**
	 * Same parsing as requestPartnerLists on a different endpoint: DataList becomes PartnerLite
	 * objects.
	 */
	public boolean requestSIMReferralPartnerList(Object tag, NormalCallback callback) {
		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/SIMReferralPartnerList"))
				.tag(tag)
				.upJson(defaultJsonObject());
		request.execute(new JsonCallbackEx(callback) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<PartnerLite> partnerLites = new ArrayList<>();
				JSONArray dataList = response.getJSONArray("DataList");
				for (int i = 0; i < dataList.length(); i++) {
					String partnerString = dataList.getString(i);
					Gson gson = new Gson();
					PartnerLite lite = gson.fromJson(partnerString, PartnerLite.class);
					partnerLites.add(lite);
				}

				return partnerLites;
			}
		});

		return true;
	}

	/**
	 * Both images are read and checked before anything is encoded or sent; if either file can't be
	 * read the method returns false and no request goes out. The pictures travel Base64-encoded in
	 * the JSON body with the serial number and the isSingapore flag, and the reply is decoded as
	 * checkworkPassRet.
	 */
	public boolean checkWorkPass(Uri frontUri, Uri backUri, String number, boolean isSingapore, NormalCallback callback) {
		byte[] imageFront = FileManager.readByte(frontUri.getPath());
		if (imageFront == null) return false;

		byte[] imageBack = FileManager.readByte(backUri.getPath());
		if (imageBack == null) return false;

		String frontPicture = Base64Utils.encode(imageFront);
		String backPicture = Base64Utils.encode(imageBack);

		Map<String, Object> map = defaultMap();
		map.put("FrontPicture", frontPicture);
		map.put("BackPicture", backPicture);
		map.put("WorkPermitSerialNo", number);
		map.put("IsSingapore", isSingapore);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/MOMVerification"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, checkworkPassRet.class));

		return true;
	}

	/**
	 * Sends the plan's id under the lowercase key id and parses DataList into PartnerLite objects.
	 */
	public boolean requestCheckEnoughVBCredit(SimPlanInfo planInfo, Object tag, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("id", planInfo.getId());

		PostRequest request = OkGo.<JSONObject>post(URL("api/Partner/SIMReferralPartnerList"))
				.tag(tag)
				.upJson(new JSONObject(map));
		request.execute(new JsonCallbackEx(callback) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<PartnerLite> partnerLites = new ArrayList<>();
				JSONArray dataList = response.getJSONArray("DataList");
				for (int i = 0; i < dataList.length(); i++) {
					String partnerString = dataList.getString(i);
					Gson gson = new Gson();
					PartnerLite lite = gson.fromJson(partnerString, PartnerLite.class);
					partnerLites.add(lite);
				}

				return partnerLites;
			}
		});

		return true;
	}

	/**
	 * Sends plan ID and type; each DataList element becomes a SimInfo object.
	 */
	public boolean requestSimList(int planID, int searchKey, int type, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("PlanID", planID);
		map.put("type", type);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/GetNumberList"))
				.upJson(new JSONObject(map));
		request.execute(new JsonCallbackEx(callback) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				List<SimInfo> simInfos = new ArrayList<>();
				JSONArray dataList = response.getJSONArray("DataList");
				for (int i = 0; i < dataList.length(); i++) {
					String simString = dataList.getString(i);
					Gson gson = new Gson();
					SimInfo simInfo = gson.fromJson(simString, SimInfo.class);
					simInfos.add(simInfo);
				}

				return simInfos;
			}
		});

		return true;
	}

	/**
	 * Reserves a number; both requestReleaseMobileNumber methods post the same MobileNumber field
	 * to the release endpoint.
	 */
	public  boolean requestReserveMobileNumbert(String mobileNumber, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNumber", mobileNumber);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/ReserveMobileNumber"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}

	/**
	 * Release without a caller callback: success is ignored and an error is only logged.
	 */
	public  boolean requestReleaseMobileNumber(String mobileNumber) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNumber", mobileNumber);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/ReleaseMobileNumber"))
				.upJson(new JSONObject(map));
						request.execute(new gsonCallback(new NormalCallback() {
							@Override
							public void onSuccess(Object object) {

							}

							@Override
							public void onError(String code, String message) {
								Log.i("Network", "requestReleaseMobileNumber error:" + message);

							}
						}, null));
		return true;
	}

	/**
	 * Same request as the overload above, but the outcome goes to the caller's callback.
	 */
	public  boolean requestReleaseMobileNumber(String mobileNumber,NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNumber", mobileNumber);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/ReleaseMobileNumber"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}

	/**
	 * Posts a SIM card number for checking; the reply is decoded as CheckSimRet.
	 */
	public boolean checkSimCardValid(String simNumber, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("SIMCardNumber", simNumber);

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/CheckSIM"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, CheckSimRet.class));

		return true;
	}

	/**
	 * Returns false without sending when the order, its plan or its SIM info is missing, since
	 * those three supply the card, number and plan fields below.
	 */
	public boolean sumbitOrder(SimOrderInfo rsOrderInfo, boolean canParentControl, NormalCallback callback) {
		if (rsOrderInfo == null || rsOrderInfo.getSimPlanInfo() == null || rsOrderInfo.getSimInfo() == null) return false;
		Map<String, Object> map = defaultMap();
		// The chosen SIM's card barcode becomes SIMCardNumber and its number becomes MobileNumber.
		map.put("SIMCardNumber", rsOrderInfo.getSimInfo().getCardBarcode());
		map.put("MobileNumber", rsOrderInfo.getSimInfo().getNumber());
		map.put("PlanID", rsOrderInfo.getSimPlanInfo().getId());
		map.put("WorkPermitSerialNo", rsOrderInfo.getWorkNo());
		map.put("IsParentalControl",canParentControl);
		map.put("Address", rsOrderInfo.getWorkAddress());
		map.put("FIN", rsOrderInfo.getWorkPin());

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/SIMRegistration"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, SimSummaryInfo.class));

		return true;
	}

	/**
	 * Posts the number to the validation endpoint; no model class is decoded.
	 */
	public  boolean checkIsVivoBeeNumber(String mobileNumber, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNumber", mobileNumber);

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/ValidateMVNOMobilenNo"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null));
		return true;
	}

	/**
	 * Returns UserInfo objects built from DataList, or null when DataList is null.
	 */
	public  boolean getSimusersList(String mobileNo, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetSimDetails"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<UserInfo> userInfos = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String userString = dataList.getString(i);
						Gson gson = new Gson();
						UserInfo userInfo = gson.fromJson(userString, UserInfo.class);
						userInfos.add(userInfo);
					}

					return userInfos;
				}

				return null;
			}
		});
		return true;
	}

	/**
	 * Paged add-on plan query: VASTypeID comes from the chosen type, and lastIndexID is sent as
	 * LastSequenceID. A null DataList gives null.
	 */
	public  boolean requestVasList(VasTypeInfo vasTypeInfo, String mobileNo, int lastIndexID, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("VASTypeID", vasTypeInfo.getId());
		map.put("MobileNumber", mobileNo);
		map.put("LastSequenceID", lastIndexID);

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetVASPlans"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<VasInfo> list = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String vasString = dataList.getString(i);
						Gson gson = new Gson();
						VasInfo vasInfo = gson.fromJson(vasString, VasInfo.class);
						list.add(vasInfo);
					}

					return list;
				}

				return null;
			}
		});
		return true;
	}

	/**
	 * One method for two purchases: with a plan it buys that plan at BuySIMPlan, sending PlanID,
	 * TotalPrice and, when given, the add-on type; without a plan it buys only the add-on at
	 * BuyVASPlan. Example: plan null, vasInfo set → BuyVASPlan with ADDOnPlanID and MobileNumber
	 * only.
	 */
	public  boolean sumbitVasAndPlan(String mobileNo, SimPlanInfo planInfo, VasTypeInfo vasTypeInfo, VasInfo vasInfo, float totalPrice, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		String url = null;
		if (planInfo != null) {
			map.put("PlanID", planInfo.getId());
			url = "api/MVNO/BuySIMPlan";
			map.put("TotalPrice", totalPrice);
			if (vasTypeInfo != null) map.put("ADDOnPlanType", vasTypeInfo.getId());
		} else {
			url = "api/MVNO/BuyVASPlan";
		}

		// Added on both paths, so a plan purchase can carry an add-on as well.
		if (vasInfo != null) map.put("ADDOnPlanID", vasInfo.getID());
		map.put("MobileNumber", mobileNo);

		PostRequest request = OkGo.<JSONObject>post(URL(url))
				.upJson(new JSONObject(map));
		// As in doTransfer, parsing runs first and a CreditBalance in the reply then updates the
		// stored user's credits.
		request.execute(new gsonCallback(callback, VasAndPlanSummaryInfo.class) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				Object parsedObject = super.successReturnObject(response);

				if (response.has("CreditBalance")) {
					User user = AppRepository.getUser();
					user.setCredits(response.getDouble("CreditBalance"));
					AppRepository.setUser(user);
				}

				return parsedObject;
			}
		});

		return true;
	}


	/**
	 * Posts the add-on ID and the number to the verify endpoint; the reply is decoded as
	 * VerifyVasPlanInfo.
	 */
	public  boolean requestCheckMainPlanExpired(String mobileNo, int ADDOnPlanID, NormalCallback callback) {
		Map<String, Object> map = defaultMap();
		map.put("ADDOnPlanID", ADDOnPlanID);
		map.put("MobileNumber", mobileNo);

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/VerifyVASPlan"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, VerifyVasPlanInfo.class));
		return true;
	}

	/**
	 * Besides decoding each type, tags it with a display color chosen by its position in the list.
	 */
	public  boolean requestVasTypeList(NormalCallback callback) {
		Map<String, Object> map = defaultMap();

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetVASTypes"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<VasTypeInfo> list = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String vastypeString = dataList.getString(i);
						Gson gson = new Gson();
						VasTypeInfo vasTypeInfo = gson.fromJson(vastypeString, VasTypeInfo.class);
						// Position modulo 4 picks the color, so the pattern repeats every four
						// items and follows list order, not any field of the type. Example: index
						// 5 → k 1 → talk-time color; index 8 → k 0 → data color.
						int k = i % 4;
						if (k == 0) {
							vasTypeInfo.setColor(R.color.colorVasData);
						} else if (k == 1) {
							vasTypeInfo.setColor(R.color.colorVasTalkTime);
						} else if (k == 2) {
							vasTypeInfo.setColor(R.color.colorVasIddCall);
						} else {
							vasTypeInfo.setColor(R.color.colorVasSms);
						}
						list.add(vasTypeInfo);
					}

					return list;
				}

				return null;
			}
		});
		return true;
	}


	/**
	 * Returns DormAddressModel objects built from DataList, or null when DataList is null.
	 */
	public  boolean getDromAddress(NormalCallback callback) {
		Map<String, Object> map = defaultMap();

		PostRequest request = OkGo.<JSONObject>post(URL("api/VivoPaySimRegistration/GetDormAddresses"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<DormAddressModel> list = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String dormString = dataList.getString(i);
						Gson gson = new Gson();
						DormAddressModel dormAddressModel = gson.fromJson(dormString, DormAddressModel.class);
						list.add(dormAddressModel);
					}

					return list;
				}

				return null;
			}
		});
		return true;
	}

	/**
	 * Returns RegistrationIDModel objects built from DataList, or null when DataList is null.
	 */
	public  boolean getIDTypeList(NormalCallback callback) {
		Map<String, Object> map = defaultMap();

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetSimRegistrationIdTypes"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<RegistrationIDModel> list = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String idTypeString = dataList.getString(i);
						Gson gson = new Gson();
						RegistrationIDModel model = gson.fromJson(idTypeString, RegistrationIDModel.class);
						list.add(model);
					}

					return list;
				}

				return null;
			}
		});
		return true;
	}

	public  boolean getAddressList(String url, NormalCallback callback)
	{
		if (serviceURL() != null) url = url.replaceFirst("^https?://[^/]+/", serviceURL());
		OkGo.<JSONObject>get(url).execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				// Success here is judged by the HTTP status, not by the code field the other raw
				// callbacks check.
				if (rawResponse.isSuccessful()) {
					try {
						JSONObject jsonObj = new JSONObject(response.toString());
						callback.onSuccess(jsonObj);
					} catch (Exception e) {
						onError(call, rawResponse, new Exception(e));
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});
		return true;
	}

	/**
	 * As in getAddressList, success is decided by the HTTP status rather than the code field, and
	 * the whole JSON reply is handed to the caller undecoded.
	 */
	public boolean getAdminFee(int planid, NormalCallback callback)
	{
		Map<String, Object> map = defaultMap();
		map.put("PlanId", planid);

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetAdminFee"))
				.upJson(new JSONObject(map));
				request.execute(new JsonCallback() {
					@Override
					public void onSuccess(JSONObject response, Call call, Response rawResponse) {
						if (rawResponse.isSuccessful()) {
							try {
								JSONObject jsonObj = new JSONObject(response.toString());
								callback.onSuccess(jsonObj);
							} catch (Exception e) {
								onError(call, rawResponse, new Exception(e));
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						callback.onError(getCodeString(), e.getLocalizedMessage());
					}
				});
		return true;
	}

	/**
	 * amount is parsed with Double.parseDouble before anything is sent, so it must be numeric
	 * text; otherwise NumberFormatException reaches the caller and no request goes out. The old
	 * serial comes from userInfo, the new one from the argument.
	 */
	public boolean updateSimSerialNumber(UserInfo userInfo, String newSerialNo, String amount, NormalCallback callback)
	{
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", userInfo.getMobileNo());
		map.put("ExistingSerialNo", userInfo.getSimSerialNo());
		map.put("NewSerialNo", newSerialNo);
		map.put("AdminFee", Double.parseDouble(amount));

		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/UpdateSimSerialNumber"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, SimreplaceSummaryInfo.class));
		return true;
	}


	/**
	 * Sends the fixed app name VP and decodes the version info as UpdateApkInfo.
	 */
	public boolean requestUpdateApk(NormalCallback callback, Context context) {
		String url = URL("api/Service/GetVPAPPVersion");
		Map<String, Object> map = defaultMap();
		map.put("AppName", "VP");
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, UpdateApkInfo.class));
		return true;
	}

	/**
	 * Pays for a bundle item of OverseaData, the type getOverseasDataList decodes, sending its ID
	 * and display text with the number.
	 */
	public boolean doOverseasData(Object tag, String mobileNo, OverseaData.DataBundleListBean item, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasDataBundles/PayDataBundle");
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		map.put("ID", item.getID());
		map.put("DataBundleDisplay", item.getDataBundleDisplay());
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, OverseaDataTransaction.class));
		return true;
	}

	/**
	 * Fetches the bundles for a number, decoded as one OverseaData object.
	 */
	public boolean getOverseasDataList(Object tag, String mobileNo, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasDataBundles/GetDataBundleList");
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, OverseaData.class));
		return true;
	}


	/**
	 * type picks the country list: 1 for data bundles, 2 for home bills, and 0 or any other value
	 * for top-up. Each country keeps only its CountryID and Country name; an empty DataList gives
	 * an empty list.
	 */
	public boolean getOverseasCountries(Object tag,final int type, final NormalCallback callback) {
		String url = URL("api/VivoPayOverseasTopup/GetCountryList");
		if (type == 1) {
			url = URL("api/VivoPayOverseasDataBundles/GetCountryList");
		} else if (type == 2) {
			url = URL("api/OverseasHomeBills/GetCountryList");
		}
		PostRequest request = OkGo.<JSONObject>post(url).upJson(defaultJsonObject());
		request.execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				if (this.code == 0) {
					try {
						List<OverseaCountry> listCountries = new ArrayList<>();
						JSONArray dataList = response.getJSONArray("DataList");
						if (dataList.length() > 0) {
							for (int i = 0; i < dataList.length(); i++) {
								JSONObject countryObject = dataList.getJSONObject(i);

								// for type 0, country 903 is left out
								if (type == 0 && countryObject.getInt("CountryID") == 903) continue;

								OverseaCountry country = new OverseaCountry();
								country.setId(countryObject.getInt("CountryID"));
								country.setName(countryObject.getString("Country"));
								listCountries.add(country);
							}
						}
						callback.onSuccess(listCountries);
					} catch (Exception e) {
						onError(call, rawResponse, new Exception(e));
					}
				} else {
					// A non-zero code becomes an exception carrying the server message, so callers
					// see code failures and parse failures through the same onError.
					onError(call, rawResponse, new Exception(this.message));
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});
		return true;
	}

	/**
	 * Code 0 is required; each DataList element becomes an OverseaTopUp, and any parse failure
	 * goes to onError.
	 */
	public boolean getOverseasTopUpList(Object tag, String mobileNo, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasTopup/GetTopupList");
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				if (this.code == 0) {
					try {
						JSONArray dataList = response.getJSONArray("DataList");
						List<OverseaTopUp> list = new ArrayList<>();
						for (int i = 0; i < dataList.length(); i++) {
							String topUpString = dataList.getString(i);
							Gson gson = new Gson();
							OverseaTopUp topUp = gson.fromJson(topUpString, OverseaTopUp.class);
							list.add(topUp);
						}
						callback.onSuccess(list);
					} catch (Exception e) {
						onError(call, rawResponse, new Exception(e));
					}
				} else {
					onError(call, rawResponse, new Exception(this.message));
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});

		return true;
	}

	/**
	 * Sends the chosen top-up's ID and display value with the number; the reply is decoded as
	 * OverseaTopUpTransaction.
	 */
	public boolean doOverseasTopUp(Object tag, String mobileNo, OverseaTopUp topUp, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasTopup/Topup");
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		map.put("ID", topUp.getID());
		map.put("TopupValueDisplay", topUp.getTopupValueDisplay());
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, OverseaTopUpTransaction.class));
		return true;
	}


	/**
	 * Looks up the bill for an operator and account, decoded as PostpaidAmount, the type
	 * payPostpaidAmount takes.
	 */
	public boolean getPostpaidAmount(Object tag, int operatorId, String acountNum, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasHomeBills/GetPostpaidAmount");
		Map<String, Object> map = defaultMap();
		map.put("OperatorID", operatorId);
		map.put("AccountNumber", acountNum);
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, PostpaidAmount.class));
		return true;
	}

	/**
	 * ProductID, DisplayAmount and PaymentMethodID come from the PostpaidAmount object, while
	 * PayAmount is the separate amount argument.
	 */
	public boolean payPostpaidAmount(Object tag, int operatorId, double amount, String mobileNo, String acountNum, PostpaidAmount postpaidAmount, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasHomeBills/PayByPostpaid");
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		map.put("AccountNumber", acountNum);
		map.put("OperatorID", operatorId);
		map.put("ProductID", postpaidAmount.getProductID());
		map.put("DisplayAmount", postpaidAmount.getDisplayAmount());
		map.put("PaymentMethodID", postpaidAmount.getPaymentMethodID());
		map.put("PayAmount", amount);
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, PrepaidTransaction.class));
		return true;
	}

	/**
	 * Code 0 is required; each DataList element becomes a PrepaidPlan, and any parse failure goes
	 * to onError.
	 */
	public boolean getPrepaidPlanList(Object tag, int operatorId, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasHomeBills/GetPrepaidPlanList");
		Map<String, Object> map = defaultMap();
		map.put("OperatorID", operatorId);
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				if (this.code == 0) {
					try {
						JSONArray dataList = response.getJSONArray("DataList");
						List<PrepaidPlan> list = new ArrayList<>();
						for (int i = 0; i < dataList.length(); i++) {
							String planString = dataList.getString(i);
							Gson gson = new Gson();
							PrepaidPlan plan = gson.fromJson(planString, PrepaidPlan.class);
							list.add(plan);
						}
						callback.onSuccess(list);
					} catch (Exception e) {
						onError(call, rawResponse, new Exception(e));
					}
				} else {
					onError(call, rawResponse, new Exception(this.message));
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});

		return true;
	}

	/**
	 * ProductID and DisplayAmount come from the chosen PrepaidPlan; the reply is decoded as
	 * PrepaidTransaction, as in payPostpaidAmount.
	 */
	public boolean payPrepaidPlan(Object tag, int operatorId, String mobileNo, String acountNum, PrepaidPlan plan, NormalCallback callback) {
		String url = URL("api/VivoPayOverseasHomeBills/PayByPrepaid");
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", mobileNo);
		map.put("AccountNumber", acountNum);
		map.put("OperatorID", operatorId);
		map.put("ProductID", plan.getProductID());
		map.put("DisplayAmount", plan.getDisplayAmount());
		PostRequest request = OkGo.<JSONObject>post(url).upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, PrepaidTransaction.class));
		return true;
	}

	/**
	 * Returns nothing, unlike the other request methods; the service list reaches the caller only
	 * through the callback after a code-0 reply.
	 */
	public void getAppServices(NormalCallback callback) {
		String url = URL("api/VivoPayOverseasDataBundles/AppServicesTypeInfo");
		Map<String, Object> map = defaultMap();

		PostRequest request = OkGo.<JSONObject>post(url)
				.upJson(new JSONObject(map));
		request.execute(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response rawResponse) {
				if (this.code == 0) {
					try {
						JSONArray dataList = response.getJSONArray("DataList");
						List<AppServices> services = new ArrayList<>();

						for (int i = 0; i < dataList.length(); i++) {
							String serviceString = dataList.getString(i);
							Gson gson = new Gson();
							AppServices service = gson.fromJson(serviceString, AppServices.class);
							services.add(service);
						}

						callback.onSuccess(services);
					} catch (Exception e) {
						onError(call, rawResponse, new Exception(e));
					}
				} else {
					onError(call, rawResponse, new Exception(this.message));
				}

			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				callback.onError(getCodeString(), e.getLocalizedMessage());
			}
		});
	}

	/**
	 * Returns SubscribedUsages objects built from DataList for the number, or null when DataList
	 * is null.
	 */
	public boolean requestSubscrubedUsagesList(String number, NormalCallback callback, Context context) {
		Map<String, Object> map = defaultMap();
		map.put("MobileNo", number);


		PostRequest request = OkGo.<JSONObject>post(URL("api/MVNO/GetSubscribedUsages"))
				.upJson(new JSONObject(map));
		request.execute(new gsonCallback(callback, null) {
			@Override
			public Object successReturnObject(JSONObject response) throws Exception {
				if (!response.isNull("DataList")) {
					List<SubscribedUsages> list = new ArrayList<>();
					JSONArray dataList = response.getJSONArray("DataList");
					for (int i = 0; i < dataList.length(); i++) {
						String usagesListString = dataList.getString(i);
						Gson gson = new Gson();
						SubscribedUsages usages = gson.fromJson(usagesListString, SubscribedUsages.class);
						list.add(usages);
					}

					return list;
				}

				return null;
			}
		});
		return true;
	}
}

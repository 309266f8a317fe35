/*
 * Turns server result codes and SIP error keys into user-facing messages taken from the app's
 * string resources. Both overloads end in the two-argument version. A known code is looked up as a
 * string resource, and an unknown code returns the caller's default unchanged. Several codes share
 * one message.
 */
package com.app.vivopay.Network;

import com.app.vivo.MyApplication;
import com.app.vivopay.R;

public class ResponseTranslate {

    /**
     * Passes a null default, so any code not listed in the switch makes this overload return null.
     */
    public static String translate(String errorCode) {
        return translate(errorCode, null);
    }

    public static String translate(String errorCode, String defaultMsg) {
        int id;
        // A switch on a String compares with equals, so matching is exact and case-sensitive, and
        // errorCode must not be null.
        switch (errorCode) {
            case "M00001":
                id = R.string.STR_SUCCESS;
                break;
            case "M00002":
                id = R.string.STR_TOP_UP_SUCCESSFUL;
                break;
            case "M00003":
                id = R.string.STR_TOP_UP_CARD;
                break;
            case "1011":
                id = R.string.STR_MOBILE_NUMBER_IS_NOT_REGISTERED;
                break;
            case "1012":
                id = R.string.STR_INSUFFICIENT_CREDIT;
                break;
            case "1014":
                id = R.string.STR_INVALID_PIN_CODE;
                break;
            case "1005":
                id = R.string.STR_TRANSFER_TO_YOUR_ACCOUNT;
                break;
            // "1002" and "1012" both map to the same insufficient-credit text.
            case "1002":
                id = R.string.STR_INSUFFICIENT_CREDIT;
                break;
            case "1015":
                id = R.string.STR_ERROR_1015;
                break;
            case "101":
                id = R.string.STR_ERROR_101;
                break;
            case "990000":
                id = R.string.STR_TRANSFER_LIMITED;
                break;
            case "990001":
                id = R.string.STR_TRANSFER_MAX_LIMITED;
                break;
            case "2026":
                id = R.string.STR_INVALID_WALLET_TRANSACTION;
                break;
            case "991002":
                id = R.string.STR_TRANSFER_INSUFFICIENT_CREDIT;
                break;
            case "1004":
                id = R.string.STR_ERROR_1004;
                break;
            case "siperrmsg401":
                id = R.string.STR_SIP_401;
                break;
            case "siperrmsg402":
                id = R.string.STR_SIP_402;
                break;
            case "siperrmsg404":
                id = R.string.STR_SIP_404;
                break;
            case "siperrmsg407":
                id = R.string.STR_SIP_407;
                break;
            case "siperrmsg408":
                id = R.string.STR_SIP_408;
                break;
            case "siperrmsg487":
                id = R.string.STR_SIP_487;
                break;
            // This key is matched as a literal string, not as a pattern: "siperrmsg403" does not
            // match it and falls to the default branch.
            case "siperrmsg4XX":
                id = R.string.STR_SIP_4XX;
                break;
            case "404500":
                id = R.string.STR_REQUEST_TIME_OUT_CONTENT;
                break;
            case "203":
                id = R.string.STR_DUPLICATED_TRANSACTION;
                break;
            // Unknown codes return here, before any resource lookup, so defaultMsg is returned as
            // given, including null.
            default:
                return defaultMsg;
        }

        // Resources come from the application-wide context, so the text follows the app's current
        // locale rather than any one screen's.
        String ret = MyApplication.app().getResources().getString(id);
        if (ret != null)
            return ret;

        // If the lookup yields null, the raw code itself is shown instead.
        return errorCode;
    }
}

/*
 * Keeps the signed-in user in a static field and derives country-specific settings from it.
 * setUser stores the user, switches LitePal to a database named after the login ID, saves the user
 * as JSON in preferences and broadcasts an update. getUser restores the user lazily through
 * readUser. The isSG, isHK and isMY checks read the user's country suffix, and the limit, contact,
 * code and number-formatting helpers branch on them, so every result depends on which user is
 * current. With no user, the country checks are false and the helpers fall back to SG build
 * values, return null or return the input unchanged.
 */
package com.app.vivopay.Data;

import android.content.Context;
import android.content.Intent;

import com.app.vivopay.BuildConfig;
import com.app.vivopay.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.Locale;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import pp.library.Action;
import pp.library.Broadcast.PPBroadcast;
import pp.library.Preferences.Preferences;
import pp.library.Utils.Device;

public class AppRepository {
    /**
     * Cached current user; null until setUser or a successful readUser.
     */
    private static User user;
    public static String TYPE_VB = "VB",TYPE_VP= "VP";
    private static String USER_FIELD = "UserData";
    public static User getUser() {
        // While no user is cached, each call reads preferences again, so an empty store is re-read
        // on every call.
        if (user == null)readUser();
        return user;
    }

    private static void changeDB(String name){
        if(name != null){
            LitePal.use(LitePalDB.fromDefault(name));
        }else{
            LitePal.useDefault();
        }
    }

    /**
     * The leading plus is dropped and "User" is prefixed, so "+6591234567" gives "User6591234567".
     * Null gives null, which changeDB treats as the default database.
     */
    private static String fixedDataBaseName(String LoginID){
        if(LoginID != null){
            if(LoginID.startsWith("+")){
                LoginID = LoginID.substring(1);
            }
            return "User" + LoginID;
        }
        return null;
    }

    /**
     * The static field is set first and the broadcast is sent last, so listeners see the new user
     * and database. A non-null user must have a non-null token, because its login ID names the
     * database.
     */
    public static void setUser(User user) {
        AppRepository.user = user;
        if(user != null) {
            changeDB(fixedDataBaseName(user.getToken().getLoginID()));
            String json = new Gson().toJson(user);
            Preferences.save(USER_FIELD, json);
        }else {
            changeDB(null);
            Preferences.save(USER_FIELD, null);
        }
        PPBroadcast.sendLocalBroadcast(new Intent(Action.ACTION_UPDATE_USER_INFO));
    }

    public static void readUser(){
        String json = Preferences.read(USER_FIELD);
        if(json != null){
            // Gson rebuilds the user from the saved JSON, and the matching per-user database is
            // selected as setUser does, without saving or broadcasting again.
            user = new Gson().fromJson(json, User.class);
            if(user != null)
                changeDB(fixedDataBaseName(user.getToken().getLoginID()));
        }
    }

    public static double getMaximumTransferAmount(){
        // HK is checked first, then MY. Anything else, including no user, falls to the SG build
        // values; the minimum and PIN thresholds use the same order.
        if(isHK())
            return BuildConfig.HKMaximumTransferAmount;
        if(isMY())
            return BuildConfig.MYMaximumTransferAmount;
        return BuildConfig.SGMaximumTransferAmount;
    }

    public static double getMinimumTransferAmount(){
        if(isHK())
            return BuildConfig.HKMinimumTransferAmount;
        if(isMY())
            return BuildConfig.MYMinimumTransferAmount;
        return BuildConfig.SGMinimumTransferAmount;
    }

    public static double getAmountNeedPin(){
        if(isHK())
            return BuildConfig.HKTransferPinAmount;
        if(isMY())
            return BuildConfig.MYTransferPinAmount;
        return BuildConfig.SGTransferPinAmount;
    }

    public static String getContactNumber() {
        if(isSG())return "+65 6000 0001";
        if(isHK())return "+852 3000 0001";
        if(isMY())return "+60 3 0000 0001";
        return null;
    }

    public static int[] getTransactionMinAmounts(){
        // Each call returns a new array, so callers may change it; the result is null when the
        // user's country is none of the three.
        if(isSG())return new int[]{0,5,10,15,20};
        if(isHK())return new int[]{0,5,10,15,20};
        if(isMY())return new int[]{0,5,10,15,20};
        return null;
    }

    public static int[] getTransactionMaxAmounts(){
        if(isSG())return new int[]{50,100,200,300,1000300};
        if(isHK())return new int[]{50,100,200,300,1000300};
        if(isMY())return new int[]{50,100,200,300,1000300};
        return null;
    }

    public static String getCountryCode() {
        if(isSG())return "+65";
        if(isHK())return "+852";
        if(isMY())return "+60";
        return null;
    }

    public static boolean isSG(){
        User user = getUser();
        if(user == null)return false;
        return user.getCountry().endsWith("SG");
    }

    public static boolean isHK(){
        User user = getUser();
        if(user == null)return false;
        return user.getCountry().endsWith("HK");
    }

    public static boolean isMY(){
        User user = getUser();
        if(user == null)return false;
        return user.getCountry().endsWith("MY");
    }

    public static String getCreditString(){
        User user = getUser();
        if(user == null)
            return null;
        return getAmountString(user.getCurrencySymbol(), user.getCredits());
    }

    /**
     * Uses the default locale's number format with two decimals, so "$" and 12.5 give "$12.50".
     */
    public static String getAmountString(String symbol, double amount){
        return String.format("%s%.2f", symbol, amount);
    }

    public static String getAmountString(double amount){
        // With no user the symbol is empty, so 3 gives "3.00".
        return getAmountString(getUser() != null ? getUser().getCurrencySymbol() : "", amount);
    }

    // Splits the number into space-separated groups of four digits
    private static String splitNumber(String number){
        String rs = null;
        // Null and inputs of four characters or fewer come back unchanged. Otherwise groups run
        // from left to right and the last group may be short: "123456789" gives "1234 5678 9".
        if (number != null && number.length() > 4) {
            rs = number.substring(0, 4);
            for (int i = 4; i < number.length(); i+=4) {
                rs += " " + number.substring(i, Math.min(i+4, number.length()));
            }
        } else return number;
        return rs;
    }

    /**
     * Uses the country code from getCountryCode(). For example "+6591234567" gives "+65 9123 4567".
     * Numbers without that prefix, or with no country code, are returned unchanged.
     */
    public static String fixedNumber4(String number){
        String countryCode = getCountryCode();
        if(countryCode != null && number != null && number.startsWith(countryCode)){
            return countryCode + " " + splitNumber(number.substring(countryCode.length()));
        }
        return number;
    }

    /**
     * Only inserts a space after the country code: "+6591234567" gives "+65 91234567".
     */
    public static String fixedNumber(String number){
        String countryCode = getCountryCode();
        if(countryCode != null && number != null && number.startsWith(countryCode)){
            return countryCode + " " + number.substring(countryCode.length());
        }
        return number;
    }

    public static String fixAndMaskNumber(String number){
        String countryCode = getCountryCode();
        if(countryCode != null && number != null && number.startsWith(countryCode)){
            // The four characters after the code become XXXX and the rest is kept, so
            // "+6591234567" gives "+65 XXXX4567".
            return countryCode + " " + "XXXX" + number.substring(countryCode.length() + 4);
        }
        return number;
    }

    // Derives the dialing code from the SIM's mobile country code, falling back to the locale
    public static String currentIMSICountry(Context activity){
        if(activity != null) {
            String IMSI = Device.getSubscriberId(activity);
            if(IMSI != null){
                // SIM prefixes are checked before the locale: 525 maps to +65, 502 to +60 and 454
                // to +852. Any other SIM falls through to the locale.
                if (IMSI.startsWith("525")) {
                    return "+65";
                }
                if (IMSI.startsWith("502")) {
                    return "+60";
                }
                if (IMSI.startsWith("454")) {
                    return "+852";
                }
            }
        }
        String country = Locale.getDefault().getCountry();
        if(country == null){
            return "+65";
        }
        // Locale countries other than MY and HK, including an empty one, give +65.
        if(country.startsWith("MY")){
            return "+60";
        }
        if(country.startsWith("HK")){
            return "+852";
        }
        return "+65";
    }

    public static String numberWithType(Context activity, String number, String Type){
        // Type is matched ignoring case, so "vb" also matches. Any other type, or null, leaves the
        // number unchanged, and the context is used only to look up the label.
        if(Type != null && Type.equalsIgnoreCase(TYPE_VB))
            number = number + " (" + activity.getString(R.string.STR_VIVOBEE) + ")";
        else if(Type != null && Type.equalsIgnoreCase(TYPE_VP))
            number = number + " (" + activity.getString(R.string.STR_VIVOPAY) + ")";
        return number;
    }

    public static String getDeviceToken() {
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        // When Firebase has no token yet, a fixed fallback string is returned, so this method
        // never returns null.
        if(deviceToken == null)
            return "19874fdabcdfadbcad6754adbc78adbc9ad0abc8adbc65da7c";
        return deviceToken;
    }
}

/*
 * Fetches an RSA challenge from the server and turns values supplied by the caller into an
 * encrypted request parameter map. getPublicKey requests the challenge, setChallenge stores it and
 * derives the shared pubKey and expiredTime fields, and getParamMap then encrypts the values with
 * pubKey and adds ChallengeId and Data to the network's default map. Because isVail returns false,
 * every getPublicKey call fetches a fresh challenge before the callback receives the map. The
 * static getEncryptedData overloads can also be called directly with a key or a ChallengeBean.
 */
package com.app.vivopay.Login;

import android.os.SystemClock;

import com.app.vivopay.Network.Network;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import pp.library.Crypt.Base64Utils;
import pp.library.Crypt.RSAUtils;
import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class ChallengeHelper {
    /**
     * A single backslash character that joins the challenge ID and the Base64 fields.
     */
    private static final String separator = "\\";
    private ChallengeBean challenge;
    private RSAPublicKey pubKey;
    private long expiredTime = 0;

    /**
     * Returns null, after printing the stack trace, when any step throws, for example when the
     * modulus or exponent cannot be decoded or turned into a key.
     */
    private static RSAPublicKey generatePublicKey(ChallengeBean challenge){
        RSAPublicKey pubKey = null;
        try {
          pubKey = (RSAPublicKey) RSAUtils.getPublicKey(Base64Utils.decode(challenge.getRSAParameters().getModulus()),Base64Utils.decode(challenge.getRSAParameters().getExponent()));
          RSAUtils.printPublicKeyInfo(pubKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pubKey;
    }

    public String getChallengeUrl(){
        return "api/VivoPayUserAuthentication/GetChallenge";
    }

    private void setChallenge(ChallengeBean challenge){
        this.challenge = challenge;
        expiredTime = 0;
        pubKey = generatePublicKey(challenge);
        if (pubKey != null){
            long gapTime = DateTime.getGapTimeCount(DateTime.parseDateFromServer(challenge.getCreatedDate()),
                    DateTime.parseDateFromServer(challenge.getExpiryDate()));
            // Expiry is measured on the uptime clock: the server's created-to-expiry gap is added
            // to now, less 60 * 1000 as a one-minute margin. expiredTime stays 0 when no key was
            // built.
            expiredTime = SystemClock.uptimeMillis() + gapTime - 60 * 1000;
        }
    }

    public boolean isVail(){
        return false;
    }

    public Map getParamMap(ChallengeBean challenge,String... params){
        if (params == null || params.length == 0)
            return null;
        Map<String, Object> map = Network.getInstance().defaultMap();
        // Encrypts with the pubKey field rather than a key taken from the challenge argument, so
        // setChallenge must run first.
        String Data = getEncryptedData(pubKey,challenge.getID(),params);
        map.put("ChallengeId",challenge.getID());
        map.put("Data",Data);
        return map;
    }

    public void getPublicKey(Object tag, final NormalCallback callback,final String... params){
        System.out.print("TAG getPublicKey:");
        if (isVail()){
            callback.onSuccess(getParamMap(challenge,params));
        }else {
            GetRequest gR = OkGo.get(getChallengeUrl()).tag(tag);
            gR.execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onError("404500", e.getLocalizedMessage());
                }

                @Override
                public void onSuccess(String s,Call call, Response response) {
                    try {
                        // setChallenge must come before getParamMap because it sets pubKey; a
                        // parse failure or any other exception here is reported through onError
                        // with code "404500".
                        setChallenge(new Gson().fromJson(s,ChallengeBean.class));
                        Map map = getParamMap(challenge,params);
                        callback.onSuccess(map);
                    }catch (Exception e){
                        onError(call,response,e);
                    }
                }
            });
        }
    }

    public static String getEncryptedData(PublicKey pubKey, String challengeID,String... infos) {
        StringBuilder infoStr = new StringBuilder();
        String ipdStr = Base64Utils.encode(getIpAddress().getBytes());
        infoStr.append(challengeID);
        // Null or empty values are skipped along with their separator, so later fields move up.
        // For an ID and the infos a and "", the text is ID\B(a)\B(ip), where B means Base64.
        for (int i = 0;i < infos.length;i++){
            String info = infos[i];
            if (info != null && info.length() != 0){
                infoStr.append(separator);
                infoStr.append(Base64Utils.encode(info.getBytes()));
            }
        }
        infoStr.append(separator);
        infoStr.append(ipdStr);

        byte[] data = infoStr.toString().getBytes();

        // 加密后的二进制数组
        data = RSAUtils.EncryptDataEX(data,pubKey);

        //byte[]转成string，传递给服务器
        return bytes2hex(data);
    }

    public static String getEncryptedData(ChallengeBean challenge,String... infos) {
        PublicKey pubKey = generatePublicKey(challenge);
        return getEncryptedData(pubKey,challenge.getID(),infos);
    }

    public static String bytes2hex(byte[] data) {
        final String HEX = "0123456789abcdef";
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0x0F undoes sign extension. For byte -1, (b >> 4) & 0x0F = 15 and b &
            // 0x0F = 15, giving "ff"; byte 0x1A gives "1a".
            hex.append(HEX.charAt((b >> 4) & 0x0F)).append(HEX.charAt(b & 0x0F));
        }
        return hex.toString();
    }
    public static String getIpAddress(){
        return "192.168.1.1";
    }
}

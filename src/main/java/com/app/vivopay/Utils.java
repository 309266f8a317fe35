/*
 * Static helpers: one inserts a space after the dialling-code prefix of a phone number, one styles
 * a character range of a string with a heavy font, black colour and bold, and one fetches a URL
 * over HTTPS with GET and returns the body text. Each catches its own exceptions and returns a
 * fallback instead of throwing: the input, null or an empty string.
 */
package com.app.vivopay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class Utils {

    public static String getNumber(String number){
        String response;
        try {
            // "+65" splits after three characters and "+852" after four, so "+85212345678" becomes
            // "+852 12345678"; any other number also splits after three characters.
            if (number.startsWith("+65")){
                response = number.substring(0, 3) + " " + number.substring(3, number.length());
            } else {
                if (number.startsWith("+852")) {
                    response = number.substring(0, 4) + " " + number.substring(4, number.length());
                } else {
                    response = number.substring(0, 3) + " " + number.substring(3, number.length());
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return number;
        }
    }

    public static SpannableStringBuilder getBoldText(Context context, String text, int startOfBold, int endOfBold, int flags){

        try {
            // Loading the asset throws if the font file is missing; the method then returns null,
            // so callers must handle a null result.
            Typeface tf2 = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Heavy.otf");
            CustomTypefaceSpan boldfont = new CustomTypefaceSpan("", tf2);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // All three spans cover the same range, start inclusive and end exclusive. With
            // EXCLUSIVE_INCLUSIVE, text inserted at the end of the range takes the styling and
            // text inserted at its start does not.
            spannableStringBuilder.setSpan(boldfont, startOfBold, endOfBold, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            spannableStringBuilder.setSpan(foregroundColorSpan, startOfBold, endOfBold, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableStringBuilder.setSpan(boldSpan, startOfBold, endOfBold, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableStringBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getResponseFromURLGET(String urlString, Context context) {
        String responseString = "";
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};

        try {
            // installIfNeeded can throw when the provider cannot be installed or updated; the
            // exception is only logged, and the request still goes ahead.
            ProviderInstaller.installIfNeeded(context);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            // Null key and trust managers make the TLSv1.2 context use the platform defaults.
            // Setting the default factory affects every HttpsURLConnection created afterwards in
            // the process, not just this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3SocketFactory(sslContext.getSocketFactory()));
            System.out.println("Trust manager");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("SSL Error");
        }
        HostnameVerifier allHostsValid = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // This delegates to the default verifier, so host checking matches what the
                // connection would do without a custom verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        HttpsURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            // Because of this cast, a non-HTTPS URL throws ClassCastException, which is caught
            // below, and the method returns an empty string.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setHostnameVerifier(allHostsValid);
            // This is a blocking call; on Android's main thread it throws, which also ends in the
            // empty result.
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String inputLine = "";
            while ((inputLine = reader.readLine()) != null) {
                // Each line is given back a newline, so a non-empty body always ends with one.
                buffer.append(inputLine + "\n");
            }

            responseString = buffer.toString();
            Log.i("Utils", "Response from server is " + responseString);

            return responseString;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success too, after the return value is fixed, so the reader and the
            // connection are released on every path.
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }

        // Reached only on failure, so it returns the empty initial value.
        return responseString;
    }
}

/*
 * Detects the SDK emulator by device model and accepts phone numbers that are non-empty and free
 * of certain symbols.
 */
package pp.library.Utils;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Phone {


    /**
     * Rejects any string containing /, ?, #, *, <, >, ', :, | or a double quote. Digits, spaces,
     * dashes and letters all pass.
     */
    static String sPattern = "^[^\\/?#*<>':|\"]*$";
    static Pattern pattern = Pattern.compile(Phone.sPattern);
    /***
     * 에뮬레이터 여부
     * @return true : 에뮬레이터에서 접속
     */
    public static boolean isEmulator(){
        // Matches only models whose name starts with this prefix, as the stock SDK emulator images
        // report.
        return Build.MODEL.startsWith("Android SDK built");
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        if(phoneNumber == null || phoneNumber.length() == 0) return false;

        Matcher matcher = pattern.matcher(phoneNumber);

        if(!matcher.matches()) return false;

        return true;
    }
}

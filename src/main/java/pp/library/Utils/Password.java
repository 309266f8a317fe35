/*
 * Validates passwords against length limits and an optional letters-and-digits rule held in static
 * state, returning localized error messages. An init method must supply a Context before getError
 * produces any message. It also checks that two entries match and turns a pattern-lock sequence
 * into a string.
 */
package pp.library.Utils;

import android.content.Context;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

import pp.library.R;

public class Password {

    /**
     * Marks a length limit as unset; any other value, including 0, counts as a set limit.
     */
    private static final int NOT_SET_VALUE = -1;

    /**
     * Kept statically so getString can resolve messages. It stays null until an init method runs.
     */
    static Context context;
    static boolean mustContainAlphanumeric;

    private static int minLength = NOT_SET_VALUE;
    private static int maxLength = NOT_SET_VALUE;

    /**
     * Sets only a minimum, and clears any maximum set earlier.
     */
    public static void initWithMinLength(Context context, int min){
        init(context, NOT_SET_VALUE, min);
    }

    public static void setMustContainAlphanumeric(boolean mustContainAlphanumeric) {
        Password.mustContainAlphanumeric = mustContainAlphanumeric;
    }

    /**
     * Sets only a maximum, and clears any minimum set earlier.
     */
    public static void initWithMax(Context context, int max){
        init(context, max, NOT_SET_VALUE);
    }

    public static void init(Context context, int max, int min){
        Password.context = context;
        Password.maxLength = max;
        Password.minLength = min;
    }

    private static boolean isMinSetted(){
        return minLength != NOT_SET_VALUE;
    }

    private static boolean isMaxSetted(){
        return maxLength != NOT_SET_VALUE;
    }

    private static String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Returns null when valid. An empty or null password gives the input-password message. A
     * length-limit failure returns a formatted message at once. The alphanumeric rule is checked
     * only when the password is non-empty and within its limits. With min 6 and max 12, "abc"
     * returns the min-and-max message.
     */
    public static String getError(String password){
        int length = 0;
        if(password != null) length = password.length();

        int key = 0;
        if(length == 0){
            key = R.string.STR_INPUT_PASSWORD;
        }else if(isMinSetted() && isMaxSetted()){
            if(length < minLength || length > maxLength){
                return String.format(getString(R.string.STR_PASSWORD_LIMIT_MIN_AND_MAX), minLength, maxLength);
            }
        }else if(isMinSetted()){
            if(length < minLength){
                return String.format(getString(R.string.STR_PASSWORD_LIMIT_MIN), minLength);
            }
        }else if(isMaxSetted()){
            if(length > maxLength){
                return String.format(getString(R.string.STR_PASSWORD_LIMIT_MAX), maxLength);
            }
        }

        if(key == 0 && mustContainAlphanumeric){
            // Allows only ASCII letters and digits, and requires at least one of each: "abc123"
            // passes, while "123456" and "abcdef" fail.
            String regexp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]*$";

            if(!password.matches(regexp)){
                key = R.string.STR_PASSWORD_MUST_BE_ALPHANUMERIC;
            }
        }

        if(key != 0) return getString(key);

        return null;
    }

    public static boolean isValid(String password){
        return getError(password) == null;
    }

    /**
     * Returns true when either value is null, so a missing field is never reported as a mismatch.
     */
    public static boolean match(String newPassword, String confirm){

        if(newPassword == null || confirm == null) return true;

        return newPassword.contentEquals(confirm);
    }

    /**
     * Appends the row and then the column of each dot in order: dots (0,0) then (1,2) give "0012".
     * A null list gives an empty string.
     */
    public static String getPatternPassword(List<PatternLockView.Dot> password){
        StringBuilder sb = new StringBuilder();

        if(password != null) {
            for(int i = 0; i < password.size(); i++) {
                PatternLockView.Dot dot = password.get(i);

                sb.append(dot.getRow());
                sb.append(dot.getColumn());
            }
        }

        return sb.toString();
    }
}

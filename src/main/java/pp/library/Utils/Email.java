package pp.library.Utils;

import android.util.Patterns;

public class Email {
    /**
     * Null or empty text is not valid.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

package pp.library.Crypt;

import android.util.Base64;

public class Base64Utils {
	/**
	 * One line, no line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Line breaks in the text are skipped. Throws on null or malformed text.
	 */
	public static byte[] decode(String text) throws Exception {
		return Base64.decode(text, Base64.DEFAULT);
	}
}

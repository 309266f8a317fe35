/*
 * Hashes a string's default-charset bytes with MD5 and returns the digest as text, or null on
 * failure.
 */
package pp.library.Crypt;

import java.security.MessageDigest;

/**
 * MD5摘要
 *
 */
public class MD5 {

	public static String getMD5(String val) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			byte[] m = md5.digest();// 计算摘要
			return getString(m);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Appends each byte as its signed decimal value with no separator, so 0x0F gives "15" and 0xFF
	 * gives "-1", and the output length varies.
	 */
	private static String getString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(b[i]);
		}
		return sb.toString();
	}

}

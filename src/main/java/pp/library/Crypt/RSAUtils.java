package pp.library.Crypt;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密
 * RSA/ECB/PKCS1Padding. Text longer than one block is encrypted in blocks of (key bytes - 11),
 * and the cipher blocks, each as long as the key, are concatenated.
 */
public class RSAUtils {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * Both arrays are unsigned big-endian numbers.
	 */
	public static PublicKey getPublicKey(byte[] modulus, byte[] exponent) throws Exception {
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	public static void printPublicKeyInfo(RSAPublicKey publicKey) {
		System.out.println("RSA public key: " + publicKey.getModulus().bitLength() + " bits, modulus "
				+ publicKey.getModulus().toString(16) + ", exponent " + publicKey.getPublicExponent());
	}

	/**
	 * Returns null on any failure.
	 */
	public static byte[] EncryptDataEX(byte[] data, PublicKey publicKey) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			int blockSize = getBlockSize(publicKey) - 11;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += blockSize) {
				out.write(cipher.doFinal(data, i, Math.min(blockSize, data.length - i)));
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decrypts one cipher block of getBlockSize bytes.
	 */
	public static byte[] decryptData(byte[] data, PrivateKey privateKey) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return cipher.doFinal(data);
	}

	/**
	 * Cipher block length in bytes: the modulus length, e.g. 128 for a 1024-bit key.
	 */
	public static int getBlockSize(Key key) {
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	/**
	 * Base64 of an X.509 SubjectPublicKeyInfo (DER).
	 */
	public static PublicKey loadPublicKey(String publicKey) throws Exception {
		byte[] der = Base64Utils.decode(publicKey);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	/**
	 * Base64 of a PKCS#8 private key (DER).
	 */
	public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
		byte[] der = Base64Utils.decode(privateKey);
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}
}

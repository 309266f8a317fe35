/*
 * Encrypts and decrypts strings with RSA keys embedded as text, through RSAUtils and Base64Utils.
 * encrypt uses the first public key and returns Base64 ciphertext. decrypt Base64-decodes its
 * input, splits the bytes into blocks of the private key's block size, decrypts each block and
 * joins the results. Both use the platform default charset and return null on any error.
 */
package pp.library.Crypt;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

public class EncryptHelper {
	/**
	 * Public keys as Base64 text; only index 0 is read.
	 */
	static String[] publicKeys = new String[] {
			"MIGeMA0GCSqGSIb3DQEBAQUAA4GMADCBiAKBgH5zvXarNqGJnZnqX+fmJQk8zkBj\n" +
					"jtvlmSvMIFVk56uH1SMOPN12whtYZASEqmMUwtAzU8QyKCFf5AL54jhZpeWcaNUp\n" +
					"TlVs9SlDPzEwj6L0o+htWmDBu6EyQR2rki3X6YuKSZe93ko7YN+53slfYZBhQ0Io\n" +
					"HRPZmw61Px3fzCeBAgMBAAE="
			,

			"MIGeMA0GCSqGSIb3DQEBAQUAA4GMADCBiAKBgGFC6rAi+co4mXFHFjnJA2q56LxE\n" +
			"4vNF7aZykHzlNzj7AHop6MzvQ7Mcwo0100CgbIHBl+cdFNtIDPOW4VQ5zIpykz2Z\n" +
			"P60H3ZcZc6XpYixhWpRP/ftlvvTOVWJCvauGG1YwWlDKtiWTU2b9fn+abxeeGbjC\n" +
			"q9rRIy3CQClSxDZ3AgMBAAE="
			,

			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAaQYUqm0yyTQfL+tvDkTlUrH0\n" +
					"f0U4QzlTlDy9rwqGSYp+b+/tPOp4kZqmnHc+o+lQX/cRuPM9Hlry9GkE5No/zZg5\n" +
					"Vx2NNf5FSP2Az9UWS4bJSlVEYuNK5P7rNEyHvuva7wPH1Brz0Xyd2buYEZusjY7n\n" +
					"54FnHMmkKchrJUw5VwIDAQAB"
			,

			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFmD7TWBMczsVL3SE0Vbq2/7ZN\n" +
					"AUdFb98KePLD/NoWPRUqObKcAjnCiulKO9lsJ16/BENoWVv7fwzy1UWPU2IQC3nW\n" +
					"ttAnAW+eo7JwX8KO/F8IwBnvTj07kDwDaWX0Elw4aC9oIYHdcrdk29oE8TIw807t\n" +
					"QxXywPGvD9MCHrDTmQIDAQAB"
			,			};

	/**
	 * Private keys read through RSAUtils.loadPrivateKey; only index 0 is read.
	 */
	static String[] privateKeys = {

			"PRIVATE_KEY_PLACEHOLDER_1",

			"PRIVATE_KEY_PLACEHOLDER_2",

			"PRIVATE_KEY_PLACEHOLDER_3",

			"PRIVATE_KEY_PLACEHOLDER_4"
	};

	public static String encrypt(String content) {

		try {
			PublicKey pubKey = RSAUtils.loadPublicKey(publicKeys[0]);
			byte[] encrypted = RSAUtils.EncryptDataEX(content.getBytes(), pubKey);
			return Base64Utils.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public static String decrypt(String content) {

		try {
			PrivateKey priKey = RSAUtils.loadPrivateKey(privateKeys[0]);

			ByteArrayOutputStream plain = new ByteArrayOutputStream();

			int blocksize = RSAUtils.getBlockSize(priKey);

			byte[] encrypted = Base64Utils.decode(content);

			// 按块解密后拼接
			int i = 0;
			// Each pass takes at most blocksize bytes. With a block size of 128 and 300 input
			// bytes, for example, the blocks are 0-128, 128-256 and 256-300.
			while (i < encrypted.length) {

				byte[] block = Arrays.copyOfRange(encrypted, i,
						i + Math.min(blocksize, encrypted.length - i));

				byte[] plainBlock = RSAUtils.decryptData(block, priKey);

				plain.write(plainBlock);

				i += blocksize;
			}

			// The joined plaintext becomes text again with the platform default charset, the same
			// charset encrypt uses for getBytes.
			return new String(plain.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}

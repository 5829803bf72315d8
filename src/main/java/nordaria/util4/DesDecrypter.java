/*
 * Decodes a Base64 string, decrypts it with DES in ECB mode with PKCS5 padding using the key's
 * UTF-8 bytes, and returns the UTF-8 plaintext, or null when either input is null.
 */
package nordaria.util4;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesDecrypter {

	public static String decrypt(String msg, String secretKey) {
		try {
			byte[] decoded = Base64.decode(msg.getBytes(), Base64.DEFAULT);
			if (decoded == null || secretKey == null) {
				return null;
			} else {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE,
						new SecretKeySpec(secretKey.getBytes("utf-8"), "DES"));
				byte[] bout = cipher.doFinal(decoded);

				return new String(bout, "utf-8");
			}
		} catch (Throwable e) {
			// A bad key, bad padding or encoding error leaves as its original checked exception,
			// undeclared.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any exception to the caller without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Implements Crypto with AES. The hex key is decoded to bytes and must come out at 16 bytes.
 * Content is UTF-8 encoded, encrypted with the provider's default "AES" transformation and
 * returned as Base64 with no padding and no line breaks. decrypt runs the same steps in reverse.
 * If the key or the content is null, the result is null rather than an exception.
 */
package mobi.zendanix.gamecenter.sdk.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.sdk.util.BinHexConverter;

public class AES implements Crypto{
	
	@Override
	public String encrypt(String key, String content) throws Exception {
		String result = null;
		if (key != null && content != null){
			byte[] keyBuffer = BinHexConverter.hex2Bin(key);
			// The check runs after decoding, so it counts key bytes (16 bytes is a 128-bit key),
			// not characters of the hex string.
			if (keyBuffer.length != 16){
				throw new IllegalArgumentException("key length must be 16.");
			}
			
			SecretKeySpec skeySpec = new SecretKeySpec(keyBuffer, "AES");  
			// No mode or padding is named here, so the provider default applies; decrypt asks for
			// the same "AES" string so both sides get the same transformation.
			Cipher cipher = Cipher.getInstance("AES");  
			byte[] encrypted = null; 
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			// decrypt decodes with this same flag set, so the two sides must be kept identical.
			result = android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP | android.util.Base64.NO_CLOSE);
		}

		return result;
	}

	@Override
	public String decrypt(String key, String content) throws Exception {
		String result = null;
		if (key != null && content != null){
			byte[] keyBuffer = BinHexConverter.hex2Bin(key);
			if (keyBuffer.length != 16){
				throw new IllegalArgumentException("key length must be 16.");
			}
			
			SecretKeySpec skeySpec = new SecretKeySpec(keyBuffer, "AES");  
			Cipher cipher = Cipher.getInstance("AES");  
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			// Base64 decoding comes before doFinal, so text that is not valid Base64 fails here,
			// before any decryption is attempted.
			byte[] encrypted = android.util.Base64.decode(content, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP | android.util.Base64.NO_CLOSE);
			byte[] original = cipher.doFinal(encrypted);

			result = new String(original, StandardCharsets.UTF_8);
		}
		
		return result;
	}
	
}

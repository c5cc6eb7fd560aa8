/*
 * Implements StringCipher with AES. The key arrives as a hex string and must decode to exactly 16
 * bytes, and ciphertext travels as unpadded, unwrapped Base64 of the cipher output. encrypt and
 * decrypt undo each other under the same key, and both return null when the key or the content is
 * null.
 */
package com.veldezo.zendanix.sdk.util.crypto;

import android.util.Base64;

import mobi.zendanix.sdk.util.BinHexConverter;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements StringCipher {

    @Override
    public String encrypt(String key, String content) throws Exception {
        if (key != null && content != null) {
            byte[] rawKey = BinHexConverter.hex2Bin(key);
            // Sixteen bytes means 32 hex characters, which makes a 128-bit key.
            if (rawKey.length != 16) {
                throw new IllegalArgumentException("key length must be 16.");
            }

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            // The bare "AES" name leaves mode and padding to the provider. decrypt asks for the
            // same name, which keeps the two sides matching.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] plainSrc = content.getBytes("UTF-8");
            byte[] encrypted = cipher.doFinal(plainSrc);
            return Base64.encodeToString(encrypted, Base64.NO_PADDING
                    | Base64.NO_WRAP | Base64.NO_CLOSE);
        }

        return null;
    }

    @Override
    public String decrypt(String key, String content) throws Exception {
        if (key != null && content != null) {
            byte[] rawKey = BinHexConverter.hex2Bin(key);
            if (rawKey.length != 16) {
                throw new IllegalArgumentException("key length must be 16.");
            }

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decoded = Base64.decode(content, Base64.NO_PADDING
                    | Base64.NO_WRAP | Base64.NO_CLOSE);
            byte[] encrypted = cipher.doFinal(decoded);
            return new String(encrypted, "UTF-8");
        }

        return null;
    }

}

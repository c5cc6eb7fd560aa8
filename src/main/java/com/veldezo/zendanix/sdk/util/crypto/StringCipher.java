/*
 * Contract for reversible string encryption keyed by a caller-supplied key string.
 */
package com.veldezo.zendanix.sdk.util.crypto;

public interface StringCipher {

    String encrypt(String key, String content) throws Exception;

    String decrypt(String key, String content) throws Exception;
}

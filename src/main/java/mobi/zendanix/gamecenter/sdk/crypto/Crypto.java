/*
 * Contract for string ciphers keyed by a string, which AES implements.
 */
package mobi.zendanix.gamecenter.sdk.crypto;

public interface Crypto {
	
	public String encrypt(String key, String content) throws Exception;
	
	public String decrypt(String key, String content) throws Exception;

}

package mobi.zendanix.wanjingyou.common.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns serializable objects (e.g. a list of model objects) into a string that fits in
 * SharedPreferences, and back: Java serialization, Base64-encoded.
 */
public class CacheUtil {

	/**
	 * The object as a Base64 string, or null if it (or an element) is not Serializable.
	 */
	public static String serialize(Object object) {
		if (object == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			DebugSetting.toLog("CacheUtil serialize " + e);
			return null;
		}
	}

	/**
	 * The object stored by serialize, or null for an empty or unreadable string.
	 */
	public static Object deSerialize(String str) {
		if (StringUtil.isEmpty(str)) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(
					str, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			DebugSetting.toLog("CacheUtil deSerialize " + e);
			return null;
		}
	}
}

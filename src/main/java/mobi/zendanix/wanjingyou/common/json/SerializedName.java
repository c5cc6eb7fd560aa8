/*
 * Runtime field marker whose value is the JSON key Wson reads and writes; fields without it are
 * skipped.
 */
package mobi.zendanix.wanjingyou.common.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
	public String value();
}

/*
 * Runtime type annotation that names the table; SQLHelper returns null SQL for classes without it.
 */
package mobi.zendanix.gamecenter.db.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DatabaseName {
    public String value();
}

/*
 * Runtime field annotation naming a field's column for table creation, select, insert and update.
 */
package mobi.zendanix.gamecenter.db.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldName {
    public String value();
}

/*
 * Runtime field annotation naming an auto-increment primary key column. In SQLHelper, only
 * createSql reads it.
 */
package mobi.zendanix.gamecenter.db.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKeyName {
    public String value();
}

package mobi.zendanix.sdk.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON key a field is read from by {@link JSONMapper}, e.g. {@code @JSONField("USER_ID")}.
 * A field without it is read from the key equal to its own name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
    String value();
}

/*
 * Turns JSON text into an instance of one class by reflection. getObject parses the text, and
 * fromJSONObject creates the instance and walks its fields. convert turns each JSON value into its
 * field's type, calling itself for list items and a new mapper for nested objects. Failures
 * surface as JSONException, with any reflection cause attached by fail. A mapper holds only its
 * class, so one mapper can serve any number of texts.
 */
package mobi.zendanix.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds objects of one class from JSON text. Each field (of the class and its superclasses,
 * except static and transient ones) is read from the key named by its {@link JSONField}, or from
 * the key equal to the field name. Keys that are absent or null leave the field at its default.
 * Supported field types: String, the primitive types and their wrappers, JSONObject, JSONArray,
 * other classes (read from a nested object the same way) and List/ArrayList of those.
 *
 * @param <T> the class built
 */
public class JSONMapper<T> {

    private final Class<T> clazz;

    /**
     * Package-private: mappers come from JSONMapperFactory, or from convert for nested classes.
     */
    JSONMapper(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Returns null for null or empty text; throws JSONException when the text is not a JSON
     * object or a value does not fit its field.
     */
    public T getObject(String json) throws JSONException {
        // The trim makes whitespace-only text return null instead of failing in the JSONObject
        // parser.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return fromJSONObject(new JSONObject(json));
    }

    T fromJSONObject(JSONObject object) throws JSONException {
        T result = newInstance();
        // Subclass fields are filled first, then each superclass's, stopping before Object;
        // getDeclaredFields includes private fields.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, have
                // no JSON key.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                JSONField annotation = field.getAnnotation(JSONField.class);
                String key = annotation != null ? annotation.value() : field.getName();
                if (!object.has(key) || object.isNull(key)) {
                    continue;
                }
                // The generic type is passed so that a List<Foo> field knows its items are Foo.
                Object value = convert(object.get(key), field.getType(), field.getGenericType(), key);
                // An empty string for a number or boolean converts to null, which keeps the value
                // the constructor gave.
                if (value == null) {
                    continue;
                }
                try {
                    // Needed so private fields can be set.
                    field.setAccessible(true);
                    field.set(result, value);
                } catch (IllegalAccessException e) {
                    throw fail("cannot set " + field.getName(), e);
                }
            }
        }
        return result;
    }

    private T newInstance() throws JSONException {
        try {
            // A private no-argument constructor is accepted; a non-static inner class has none and
            // fails here.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw fail(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    /** Null means "leave the field as it is" (an empty string for a number). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type, Type genericType, String key)
            throws JSONException {
        // Any JSON value becomes text: the number 5 gives "5", and a nested object gives its JSON
        // text.
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == JSONObject.class || type == JSONArray.class) {
            if (!type.isInstance(value)) {
                throw new JSONException("key " + key + " is not a " + type.getSimpleName());
            }
            return value;
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                // The number 2 gives true; 0.5 truncates to 0 and gives false.
                return ((Number) value).intValue() != 0;
            }
            String text = String.valueOf(value).trim();
            if (text.length() == 0) {
                return null;
            }
            // Any other text, such as "yes", gives false rather than an error.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        // char is primitive but matches no branch in toNumber, so a char field throws "does not
        // fit".
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return toNumber(value, type, key);
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) {
                throw new JSONException("key " + key + " is not an array");
            }
            // A raw List, or one typed by a wildcard or a type variable, keeps its items as JSON
            // values, unconverted.
            Class<?> itemType = Object.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            JSONArray array = (JSONArray) value;
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                // JSON null items stay null in the list and are never converted.
                Object item = array.isNull(i) ? null : array.get(i);
                list.add(item == null || itemType == Object.class ? item : convert(item, itemType, itemType, key));
            }
            return list;
        }
        // A new mapper is made for each nested object; the factory's cache is not used.
        if (value instanceof JSONObject) {
            return new JSONMapper(type).fromJSONObject((JSONObject) value);
        }
        // For example, a string value for a field of a nested class type.
        throw new JSONException("key " + key + " does not fit " + type.getName());
    }

    private static Object toNumber(Object value, Class<?> type, String key) throws JSONException {
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else {
            String text = String.valueOf(value).trim();
            if (text.length() == 0) {
                return null;
            }
            try {
                // "12" has no '.', 'e' or 'E', so it becomes Long 12 and keeps full precision;
                // "1.5" and "1e3" stay Double. Integer text outside the long range fails
                // Long.valueOf and throws.
                number = Double.valueOf(text);
                if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                    number = Long.valueOf(text);
                }
            } catch (NumberFormatException e) {
                throw new JSONException("key " + key + " is not a number: " + text);
            }
        }
        // The Number methods narrow silently: 3.9 gives 3, and Long 4294967297 gives the int 1.
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        throw new JSONException("key " + key + " does not fit " + type.getName());
    }

    /**
     * Keeps the original exception as the cause, so the log shows where the failure began.
     */
    private static JSONException fail(String message, Exception cause) {
        JSONException exception = new JSONException(message);
        exception.initCause(cause);
        return exception;
    }
}

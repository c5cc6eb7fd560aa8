/*
 * Caches one JSONMapper per class for the whole process. The single factory is created on first
 * use, and every mapper it returns stays in its map.
 */
package mobi.zendanix.sdk.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one {@link JSONMapper} per class and keeps it for later calls.
 */
public class JSONMapperFactory {

    private static JSONMapperFactory instance;

    private final Map<Class<?>, JSONMapper<?>> mappers = new HashMap<Class<?>, JSONMapper<?>>();

    private JSONMapperFactory() {
    }

    public static synchronized JSONMapperFactory getInstance() {
        if (instance == null) {
            instance = new JSONMapperFactory();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent callers asking for the same class share one mapper and the
     * HashMap is never changed by two threads at once.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> JSONMapper<T> getMapper(Class<T> clazz) {
        JSONMapper<T> mapper = (JSONMapper<T>) mappers.get(clazz);
        if (mapper == null) {
            mapper = new JSONMapper<T>(clazz);
            mappers.put(clazz, mapper);
        }
        return mapper;
    }
}

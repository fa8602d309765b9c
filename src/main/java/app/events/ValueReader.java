package app.events;

/**
 * Reads a value of the given type.
 */
public interface ValueReader {
    <T> T read(Class<T> clazz);
}

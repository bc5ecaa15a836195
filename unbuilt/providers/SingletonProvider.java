package providers;

/**
 * Adds no methods. It is the type ScopedProvider and ScopedProvider.of accept.
 */
public interface SingletonProvider<T> extends eg.a_2<T> {}

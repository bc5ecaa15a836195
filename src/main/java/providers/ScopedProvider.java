/*
 * Wraps a provider so that its first result is computed once, then returned on every later call,
 * using double-checked locking over a volatile field.
 */
package providers;

import javax.inject.Provider;

/** A {@link Provider} implementation that memoizes the result from another {@link Provider}. */
public final class ScopedProvider<T> implements Provider<T> {
    /**
     * Sentinel for "nothing cached yet"; a null result is cached like any other, since only this
     * object counts as unset.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> delegate;

    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(SingletonProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // synchronized is reentrant, so if delegate.get() called back into this
                    // provider on the same thread and stored a value, a different result here
                    // signals a cycle.
                    Object current = instance;
                    if (current != UNINITIALIZED && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // Dropping the delegate lets it be collected; later calls never reach it
                    // because instance is already set.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static Provider of(SingletonProvider delegate) {
        if ((Object) delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<>(delegate);
    }
}

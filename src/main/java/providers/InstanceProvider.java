/*
 * A provider whose get returns the one object fixed at construction: a value passed in, a new
 * DefaultInstance, or the SentryAndroidOptions class object.
 */
package providers;

import defaults.DefaultInstance;

import io.sentry.android.core.SentryAndroidOptions;

/**
 * A {@link Provider} implementation that always returns the same instance.
 */
public final class InstanceProvider implements SingletonProvider {
    public final Object value;

    public InstanceProvider(int kind) {
        value = SentryAndroidOptions.class;
    }

    /**
     * Casts the held value, which holds a DefaultInstance when the no-argument constructor was
     * used.
     */
    public DefaultInstance defaultInstance() {
        return (DefaultInstance) value;
    }

    public InstanceProvider() {
        value = new DefaultInstance();
    }

    public InstanceProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }


}

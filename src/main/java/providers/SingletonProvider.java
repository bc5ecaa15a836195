/*
 * Marker subtype of javax.inject Provider adding no members.
 */
package providers;

import javax.inject.Provider;

public interface SingletonProvider<T> extends Provider<T> {}

package defaults;

/**
 * The value an InstanceProvider built with no argument holds; callers only create it and hand it
 * back through InstanceProvider.defaultInstance().
 */
public final class DefaultInstance {
}

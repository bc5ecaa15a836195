package app.flags;

/**
 * Build-time switches. localDatabaseEnabled: the Room cache (AppDatabase) is in use, so logout
 * clears it.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean localDatabaseEnabled = true;
}

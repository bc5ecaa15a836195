package app.checkout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's helpers of the decompiled class, which waits whole in
 * unbuilt/app/checkout/AppStartupHelpers.java; its other members were library internals (ML Kit's
 * zzbo, Firebase's ExecutorsRegistrar executors, Composer-level rendering) that the app cannot
 * reach.
 */
public final class AppStartupHelpers {
    // Maps the values 1..5 to 0..4; anything else is rejected
    public static long toZeroBasedIndex(int value) {
        if (value == 1) {
            return 0L;
        }
        if (value == 2) {
            return 1L;
        }
        if (value == 3) {
            return 2L;
        }
        if (value == 4) {
            return 3L;
        }
        if (value == 5) {
            return 4L;
        }
        throw null;
    }

    /**
     * Uses the activity's default factory, so view models built with it are scoped to the activity
     * rather than the fragment.
     */
    public static ViewModelProvider.Factory activityViewModelFactory(Fragment fragment, String expression) {
        ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, expression);
        return defaultViewModelProviderFactory;
    }
}

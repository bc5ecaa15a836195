package app.checkout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.internal.mlkit_translate.zzbo;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import a1.ComposeLambda;
import ld.LogEvent;
import s0.ComposeContent;
import s0.ComposerHandle;
import kotlin.jvm.internal.Intrinsics;
import uc.ComponentContainer;
import uc.ComponentFactory;

public final class AppStartupHelpers implements ComponentFactory {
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

    /**
     * The code is wrapped in a details object before building, so the event always carries it.
     */
    public static LogEvent buildEvent(int code, LogEvent.Builder builder) {
        zzbo details = new zzbo();
        details.zza(code);
        builder.setDetails(details.zzb());
        return builder.build();
    }

    public static void renderComposable(int changed, ComposeLambda lambda, ComposeContent content, ComposerHandle composer, int first, int second) {
        lambda.render(content, composer, changed);
        // The two update values are pushed in a fixed order after rendering.
        composer.update(first);
        composer.update(second);
    }

    @Override
    public final Object create(ComponentContainer container) {
        return ExecutorsRegistrar.b.get();
    }
}

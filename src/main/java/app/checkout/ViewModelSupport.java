package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;

import java.util.List;

/**
 * The app's helpers of the decompiled class, which waits whole in
 * unbuilt/app/checkout/ViewModelSupport.java; its other members were library internals (Firebase's
 * ExecutorsRegistrar executor, ML Kit's zzbs/zzbo, Compose's VerticalAlignElement) that the app
 * cannot reach.
 */
public final class ViewModelSupport {
    /**
     * Reads the store from the host activity, so the view models are shared by every fragment of
     * that activity.
     */
    public static final ViewModelStore requireViewModelStore(Fragment fragment, String str) {
        FragmentActivity activity = fragment.requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        // The message is reported if the store is null.
        Intrinsics.checkNotNullExpressionValue(store, str);
        return store;
    }

    public static String appendListAndChar(
            StringBuilder sb,
            List params,
            char brace) {
        // The list is written through its toString form, followed by the closing character.
        return sb.append(params).append(brace).toString();
    }
}

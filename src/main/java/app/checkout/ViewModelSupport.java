package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.layout.VerticalAlignElement;
import androidx.compose.ui.Modifier;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.internal.mlkit_translate.zzbo;
import com.google.android.gms.internal.mlkit_translate.zzbs;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class ViewModelSupport implements uc.e_2 {

    @Override
    public final Object create(uc.b_2 container) {
        // Returns the shared scheduled executor held by the registrar rather than creating one.
        ScheduledExecutorService service = (ScheduledExecutorService) ExecutorsRegistrar.a.get();
        return service;
    }

    public static Modifier applyVerticalAlign(Modifier source) {
        // A new element per call, added after the existing modifiers in the chain.
        VerticalAlignElement element = new VerticalAlignElement();
        return source.then(element);
    }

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

    public static zzbs putAnnotationAndBuild(
            zzbs annotation,
            HashMap map,
            zzbs annotationValue,
            HashMap hashMap,
            int tag) {
        Class annotationType = annotation.annotationType();
        map.put(annotationType, annotationValue);
        // The copy made here is discarded; only the put above and the returned build persist.
        Collections.unmodifiableMap(new HashMap<>(hashMap));
        zzbo builder = new zzbo();
        // The tag is set on the builder before building.
        builder.zza(tag);
        return builder.zzb();
    }

    public static String appendListAndChar(
            StringBuilder sb,
            List params,
            char brace) {
        // The list is written through its toString form, followed by the closing character.
        return sb.append(params).append(brace).toString();
    }
}

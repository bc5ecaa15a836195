/*
 * Handles a successful deletion of one translation model. It shares its counter, failure flag,
 * model set and callback with the failure listener. Each success adds one to the counter. When the
 * count reaches the set's size, the callback gets true only if no deletion failed. For example,
 * with two models and no failures, the second success reports true.
 */
package app.ui.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

import cysalix.genesismatrimony.android.ui.activities.AnimationActivity;

import java.util.Set;

import com.google.mlkit.nl.translate.TranslateRemoteModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

public final class ModelDeleteSuccessListener implements OnSuccessListener<Void> {
    public final Function1 areAllModelsDeleted;
    public final TranslateRemoteModel model;
    public final BooleanRef anyDeletionFailed;
    public final Set models;
    public final IntRef modelsDeleted;

    public ModelDeleteSuccessListener(TranslateRemoteModel model, Set models, Function1 areAllModelsDeleted, BooleanRef anyDeletionFailed, IntRef modelsDeleted) {
        this.model = model;
        this.modelsDeleted = modelsDeleted;
        this.models = models;
        this.anyDeletionFailed = anyDeletionFailed;
        this.areAllModelsDeleted = areAllModelsDeleted;
    }

    @Override
    public final void onSuccess(Void unused) {
        int i = AnimationActivity.DEFAULT_FLAGS;
        IntRef modelsDeleted = this.modelsDeleted;
        Intrinsics.checkNotNullParameter(modelsDeleted, "$modelsDeleted");
        BooleanRef anyDeletionFailed = this.anyDeletionFailed;
        Intrinsics.checkNotNullParameter(anyDeletionFailed, "$anyDeletionFailed");
        Function1 areAllModelsDeleted = this.areAllModelsDeleted;
        Intrinsics.checkNotNullParameter(areAllModelsDeleted, "$areAllModelsDeleted");
        System.out.println((Object) ("Deleted model: " + this.model.getLanguage()));
        // The counter is a shared IntRef, so increments from the success and failure listeners add
        // up in one place.
        int deleted = modelsDeleted.element + 1;
        modelsDeleted.element = deleted;
        // Once every model has been handled, report whether all deletions succeeded
        if (deleted == this.models.size()) {
            areAllModelsDeleted.invoke(Boolean.valueOf(!anyDeletionFailed.element));
        }
    }
}

/*
 * Handles a failed deletion of one translation model. It shares its counter, failure flag, model
 * set and callback with the success listener for the same batch. Each result, failed or not, adds
 * one to the counter and records the failure. The result that brings the count up to the set's
 * size reports false through the callback.
 */
package app.ui.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import cysalix.genesismatrimony.android.ui.activities.AnimationActivity;

import java.util.Set;

import com.google.mlkit.nl.translate.TranslateRemoteModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

public final class ModelDeleteFailureListener implements OnFailureListener {
    public final TranslateRemoteModel model;
    public final IntRef modelsDeleted;
    public final BooleanRef anyDeletionFailed;
    public final Set models;
    public final Function1 areAllModelsDeleted;

    public ModelDeleteFailureListener(TranslateRemoteModel model, Set models, Function1 areAllModelsDeleted, BooleanRef anyDeletionFailed, IntRef modelsDeleted) {
        this.model = model;
        this.modelsDeleted = modelsDeleted;
        this.anyDeletionFailed = anyDeletionFailed;
        this.models = models;
        this.areAllModelsDeleted = areAllModelsDeleted;
    }

    @Override
    public final void onFailure(Exception e) {
        // The static value is read and then discarded.
        int i = AnimationActivity.DEFAULT_FLAGS;
        IntRef modelsDeleted = this.modelsDeleted;
        Intrinsics.checkNotNullParameter(modelsDeleted, "$modelsDeleted");
        BooleanRef anyDeletionFailed = this.anyDeletionFailed;
        Intrinsics.checkNotNullParameter(anyDeletionFailed, "$anyDeletionFailed");
        Function1 areAllModelsDeleted = this.areAllModelsDeleted;
        Intrinsics.checkNotNullParameter(areAllModelsDeleted, "$areAllModelsDeleted");
        Intrinsics.checkNotNullParameter(e, "e");
        System.out.println((Object) ("Failed to delete model: " + this.model.getLanguage() + ", Error: " + e.getMessage()));
        // The counter moves forward on failure too, so the batch still ends when every model has
        // answered.
        int deleted = modelsDeleted.element + 1;
        modelsDeleted.element = deleted;
        anyDeletionFailed.element = true;
        // The test is exact equality, so each model must answer only once. For example, with three
        // models, the third answer makes the count 3 and fires the callback.
        if (deleted == this.models.size()) {
            areAllModelsDeleted.invoke(Boolean.FALSE);
        }
    }
}

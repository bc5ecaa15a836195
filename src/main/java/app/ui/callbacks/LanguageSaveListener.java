/*
 * Runs when a language task succeeds. If the activity has not finished loading, it saves the
 * activity's current language code and name to the "CMS_SHARED_PREFERENCES" store. It then puts
 * the captured language code into the static HtmlUtils field and calls the callback with true. If
 * the activity is already loaded, nothing is stored and the callback is not called.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util.HtmlUtils;
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageSaveListener implements OnSuccessListener<Void> {
    public final AnimationActivity activity;
    public final Function1 forReadingContent;
    public final String languageCode;

    public LanguageSaveListener(AnimationActivity animationDeletionList, String language, Function1 code) {
        this.activity = animationDeletionList;
        this.languageCode = language;
        this.forReadingContent = code;
    }

    @Override
    public final void onSuccess(Void unused) {
        AnimationActivity animationActivity = this.activity;
        Intrinsics.checkNotNullParameter(animationActivity, "this$0");
        String language = this.languageCode;
        Intrinsics.checkNotNullParameter(language, "$code");
        Function1 forReadingContent = this.forReadingContent;
        Intrinsics.checkNotNullParameter(forReadingContent, "$isDownloaded");
        // This guard means the callback only runs while the activity is still loading.
        if (!animationActivity.loaded) {
            // The stored code comes from the activity's field, not from the captured languageCode,
            // which is used below for HtmlUtils.
            String value = animationActivity.languageCode;
            Intrinsics.checkNotNullExpressionValue(value, "value");
            // Mode 0 opens the preferences privately; apply() writes the change in the background.
            SharedPreferences.Editor editor = animationActivity.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
            editor.putString("selected_language_code", value);
            editor.apply();
            String languageName = animationActivity.languageName;
            Intrinsics.checkNotNullExpressionValue(languageName, "value");
            SharedPreferences.Editor editor2 = animationActivity.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
            editor2.putString("selected_language_name", languageName);
            editor2.apply();
            // This is a static field, so every reader of HtmlUtils sees the new code.
            HtmlUtils.languageCode = language;
            forReadingContent.invoke(Boolean.TRUE);
        }
    }
}

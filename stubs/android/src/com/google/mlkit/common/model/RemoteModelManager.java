// Stand-in: ML Kit is not served by the registries this build reaches. This holds only what the app
// uses of com.google.mlkit.common.model.RemoteModelManager.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

/** Downloads on-device models; the stand-in's translator needs none, so a download completes at once. */
public final class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private RemoteModelManager() {
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Void> download(TranslateRemoteModel model, DownloadConditions conditions) {
        return Tasks.forResult(null);
    }
}

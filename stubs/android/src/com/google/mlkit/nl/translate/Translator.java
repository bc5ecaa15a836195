// Stand-in: ML Kit is not served by the registries this build reaches. This holds only what the app
// uses of com.google.mlkit.nl.translate.Translator.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

import java.io.Closeable;

/** An on-device translator for one language pair. */
public interface Translator extends Closeable {
    Task<String> translate(String text);

    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    @Override
    void close();
}

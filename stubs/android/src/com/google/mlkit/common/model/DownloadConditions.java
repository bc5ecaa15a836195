// Stand-in: ML Kit is not served by the registries this build reaches. This holds only what the app
// uses of com.google.mlkit.common.model.DownloadConditions.
package com.google.mlkit.common.model;

/** When a model may be downloaded. */
public final class DownloadConditions {
    private DownloadConditions() {
    }

    public static final class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}

// Stand-in: ML Kit is not served by the registries this build reaches. This holds only what the app
// uses of com.google.mlkit.nl.translate.TranslateRemoteModel.
package com.google.mlkit.nl.translate;

/** The on-device translation model of one language. */
public final class TranslateRemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public static final class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}

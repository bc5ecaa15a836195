// Stand-in: ML Kit is not served by the registries this build reaches. This holds only what the app
// uses of com.google.mlkit.nl.translate.TranslateLanguage.
package com.google.mlkit.nl.translate;

/** Language codes of the on-device translator (BCP-47 tags, as in ML Kit). */
public final class TranslateLanguage {
    public static final String ENGLISH = "en";

    private TranslateLanguage() {
    }
}

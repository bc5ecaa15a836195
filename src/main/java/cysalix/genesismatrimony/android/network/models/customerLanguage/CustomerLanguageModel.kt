package cysalix.genesismatrimony.android.network.models.customerLanguage

/**
 * A language the app can be shown in: English name, name in the language itself, system code
 * (with region, e.g. "pt-pt") and short code (e.g. "pt"). Matching uses the part before "_".
 */
data class CustomerLanguageModel(
    val name: String,
    val nativeName: String,
    val systemCode: String,
    val code: String
)

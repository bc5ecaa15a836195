/*
 * Holds a subscription's add-on feature settings as immutable, nullable values, one for each
 * feature.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * Five feature settings default to new empty objects, but customer_support_modules and iap default
 * to null when omitted.
 */
data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = ConsentFormFeature(),
    val language_support_feature: LanguageSupportFeature? = LanguageSupportFeature(),
    val prevent_screenshot_feature: PreventScreenshotFeature? = PreventScreenshotFeature(),
    val white_label_feature: WhiteLabelFeature? = WhiteLabelFeature(),
    val multisite_support_feature: MultiSiteSupportFeature? = MultiSiteSupportFeature(),
    val customer_support_modules: CustomerSupportModules? = null,
    val iap: IAP? = null
)

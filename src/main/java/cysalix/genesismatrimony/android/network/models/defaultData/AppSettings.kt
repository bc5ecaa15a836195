package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The app's behaviour settings by area. Sections the portal has not saved stay null.
 */
data class AppSettings(
    val general_settings: GeneralSettings? = null,
    val product_settings: ProductSettings? = null,
    val post_settings: PostSettings? = null,
    val cms_settings: CMSSettings? = null,
    val checkout_settings: CheckoutSettings? = null,
    val customer_information: CustomerInformation? = null,
    val android_permissions: AndroidPermissions? = null,
    val app_bottom_menu: AppBottomMenu? = null,
    val app_social_links: AppSocialLinks? = null,
    val menu: Menu? = null
) : Serializable

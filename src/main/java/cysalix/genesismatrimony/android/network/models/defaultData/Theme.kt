/*
 * Gathers the per-screen and app-wide appearance and settings objects into one Serializable value.
 * Most fields default to new empty instances, and only app_settings can be reassigned after
 * construction.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Theme(
    val app_icon_screen: AppIconScreen? = AppIconScreen(),
    val app_settings_screen_one: ArrayList<Any>? = arrayListOf(),
    val app_settings_screen_two: ArrayList<Any>? = arrayListOf(),
    val base_style: BaseStyle? = BaseStyle(),
    val dashboard_screen: DashboardScreen? = DashboardScreen(),
    @Expose
    @SerializedName("loginsignup_screen")
    val loginSignupScreen: LoginSignupScreen? = LoginSignupScreen(),
    val splash_screen: SplashScreen? = SplashScreen(),
    val store_id: String? = "",
    var app_settings: AppSettings? = AppSettings(),
    val subscription_add_ons: SubscriptionAddOns? = null,
    val app_monetization:AppMonetization?=null,
    val white_label_status:Int?=0
):Serializable

package cysalix.genesismatrimony.android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checkout.AdditionalFieldFragment
import app.checkout.CartFragment
import app.checkout.DashboardFragment
import app.checkout.MultiSelectDialogFragment
import app.checkout.ProductDetailFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.checkoutFields.CheckoutFieldData
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import fragments.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.net.URL
import java.time.Duration

/** Jobs that run through the first commit's library pieces and merged listener classes (issue 13). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryPiecesTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun settle(seconds: Long = 3) {
        repeat(4 * seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(100)
        }
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }

    private fun addToCart(home: HomeActivity, productId: Int) {
        val url = ApiData.getInstance().getDefaultData(home).api_version_info!!.api_ams_wc_get_product_details!!.apiUrl + "/$productId"
        val value = Gson().fromJson(URL(url).readText(), Value::class.java)
        (home.supportFragmentManager.fragments.first { it is DashboardFragment } as DashboardFragment).openProductDetail(value)
        settle()
        assertTrue((shown(home) as ProductDetailFragment).binding.btnAddCart.performClick())
        settle(1)
    }

    private fun clickNode(activity: Activity, text: String): Boolean {
        fun roots(v: View, out: MutableList<ViewRootForTest>) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i), out)
        }
        val rs = ArrayList<ViewRootForTest>(); roots(activity.window.decorView, rs)
        for (r in rs) {
            var n: SemanticsNode? = r.semanticsOwner.getAllSemanticsNodes(false).firstOrNull { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(text) } == true }
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            val action = n?.config?.getOrNull(SemanticsActions.OnClick) ?: continue
            action.action?.invoke()
            settle()
            return true
        }
        return false
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> views(v: View): List<T> = all(v).filterIsInstance<T>()

    /**
     * The store's additional checkout fields (checkbox, radio, date) are filled through the
     * first commit's listener classes and reach the customer's profile update as meta entries.
     */
    @Test fun additionalCheckoutFieldsAreFilledThroughTheirListenersAndSent() {
        var home = AppStart.launch(server) as HomeActivity
        // The field editor's fields as its screen stores them (the store's get_checkout_fields answer).
        ApiData.saveCheckoutFieldData(home, Gson().fromJson("""{"checkout_additional_fields":[
            {"field_name":"gift_wrap","label":"Gift wrap","type":"checkbox"},
            {"field_name":"delivery_slot","label":"Delivery slot","type":"radio","options":["Morning","Evening"]},
            {"field_name":"delivery_date","label":"Delivery date","type":"date"}]}""", CheckoutFieldData::class.java))
        addToCart(home, 13)
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(2).performClick(); settle()
        (shown(home) as CartFragment).binding.btnCheckout.performClick(); settle()
        assertTrue(clickNode(home, "Continue"))
        val fields = shown(home) as AdditionalFieldFragment
        val container = fields.binding.llContainer
        views<CheckBox>(container).single().performClick()
        views<RadioButton>(container).single { it.text == "Evening" }.performClick()
        val date = views<TextInputEditText>(container).single()
        date.performClick(); settle(1)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2025, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle(1)
        assertEquals("15/1/2025", date.text.toString())
        fields.binding.amsButton.performClick(); settle()
        val meta = server.data().getAsJsonArray("customers").map { it.asJsonObject }.first { it.get("id").asInt == 1 }
            .getAsJsonArray("meta").associate { it.asJsonObject.get("key").asString to it.asJsonObject.get("value").asString }
        assertEquals("true", meta["gift_wrap"])
        assertEquals("Evening", meta["delivery_slot"])
        assertEquals("15/1/2025", meta["delivery_date"])
    }

    @Test fun aMultiSelectDialogThatTheSystemRecreatesClosesRatherThanShowNoOptions() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        MultiSelectDialogFragment.show(controller.get().supportFragmentManager, arrayListOf(MultipleOptionData("Gift wrap", false))) {}
        shadowOf(Looper.getMainLooper()).idle()
        // A rotation: the dialog comes back without its options and callback.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("multi_select"))
    }
}

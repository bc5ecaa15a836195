package ag

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import ad.TranslationUtils
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ScrollViewModel
import app.viewmodel.SharedViewModel
import app.util.AnimationEndListener
import app.util.Utils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import core.BaseFragment
import qf.FragmentProductDetailBinding
import s1.ThemeHelper
import com.obvomex.baselibrary.titlebar.TitleBarListener
import tf.BackPressHandler
import tf.ReviewListener
import app.theme.AppTheme
import app.theme.ThemeUtils
import x6.ButtonConfig

class ProductDetailFragment : BaseFragment<ProductDetailViewModel, FragmentProductDetailBinding>(), PostListCallbacks, TitleBarListener, ReviewListener, PostUpdater, BackPressHandler {
	var hasReviews = false
	var cartRedirectAfterAdd = false
	var isBusy = false
	var optionCount = 0
	var cartHidden = false
	lateinit var defaultData: DefaultData
	var settingsData: SettingsData? = null
	val cartViewModel: CartViewModel by activityViewModels()
	val sharedViewModel: SharedViewModel by activityViewModels()
	val scrollViewModel: ScrollViewModel by activityViewModels()
	var imageURL: String = ""
	val accent_color: Color
	val product_id: Color
	val label_color: Color
	val disabled_label_color: Color
	val accent_color4: Color
	val accent_color3: Color
	val accent_color2: Color
	val font_family: FontFamily

	// Opens every link clicked in the web view inside the in-app web view screen.
	inner class ExternalLinkClient : WebViewClient() {
		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			if (request != null) {
				val url: Uri? = request.url
				if (url != null) {
					val webViewFragment = WebViewFragment()
					val bundle = Bundle()
					bundle.putString("url", url.toString())
					webViewFragment.arguments = bundle
					showFragment(webViewFragment)
				}
			}
			// Always true, so the web view itself never navigates; links with no request or URL
			// are dropped.
			return true
		}
	}

	@OptIn(ExperimentalLayoutApi::class)
	@Composable
	fun drawAttributes(variation: Attribute) {
		Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 3.3.dp)) {
			FlowRow {
				// Remembered per composition of this FlowRow, starting from the attribute's
				// default, so a tap restyles only this attribute's options.
				val selectedValueState = remember { mutableStateOf(variation.defaultSelectedValue) }
				for (option in variation.options) {
					val productViewModel = viewModel()
					val label = variation.name.toString()
					val attributeList = productViewModel.attributeList().filterTo(ArrayList()) { it.name == label }

					// Options of this attribute that still match a variation under the other selected attributes
					val availableOptions: ArrayList<String>
					if (attributeList.isNotEmpty()) {
						val selectedAttribute = attributeList[0]
						var variations: List<HashMap<String, String>> = productViewModel.variationAttributes
						if (productViewModel.selectedAttributes.isNotEmpty()) {
							// Narrows the variations to those matching every other selected
							// attribute; this attribute's own selection is skipped so its sibling
							// options stay choosable.
							for ((name, selectedOption) in productViewModel.selectedAttributes) {
								if (name != label) {
									variations = variations.filterTo(ArrayList()) { it[name] == selectedOption }
								}
							}
						}
						val attributeOptions = ArrayList<String>()
						// The options are copied so the loop below can remove entries without
						// changing the attribute list held by the view model.
						for (attributeOption in selectedAttribute.options as ArrayList<String>) {
							attributeOptions.add(attributeOption)
						}
						var i = 0
						while (i < attributeOptions.size) {
							val attributeOption = attributeOptions[i]
							// An option counts as available if any remaining variation has it as
							// the value of any attribute, not only under this attribute's own key.
							if (variations.any { it.containsValue(attributeOption) }) {
								i++
							} else {
								// Removing shifts the next element into slot i, so i advances only
								// when the option is kept; a later equal string would also be
								// removed as its first match.
								attributeOptions.remove(attributeOption)
							}
						}
						availableOptions = attributeOptions
					} else {
						availableOptions = ArrayList()
					}
					// An option of an attribute with no match in the view model's attribute list
					// is never available, so it cannot be selected.
					val isAvailable = availableOptions.any { it == option }

					var backgroundColor =
						if (isAvailable && selectedValueState.value.isNotEmpty() && selectedValueState.value == option) accent_color3 else accent_color
					Column(
						modifier = Modifier
							.padding(start = 0.dp, top = 6.7.dp, end = 6.7.dp, bottom = 0.dp)
							.clip(RoundedCornerShape(5.dp))
							.border(1.dp, product_id, RoundedCornerShape(5.dp))
							.background(backgroundColor)
							.clickable {
								// Taps on unavailable options are ignored, so the selection can
								// only hold an option that was available when tapped.
								if (isAvailable) {
									selectedValueState.value = option
									backgroundColor = accent_color3
								}
							}
					) {
						val textColor = if (isAvailable) {
							if (selectedValueState.value.isNotEmpty() && selectedValueState.value == option) accent_color else label_color
						} else {
							disabled_label_color
						}
						val optionText = remember { mutableStateOf(option) }
						// Starts with the raw option and replaces it when the callback delivers
						// the translated text.
						TranslationUtils.translate(optionText.value) { optionText.value = it }
						Text(
							text = optionText.value,
							modifier = Modifier.padding(horizontal = 19.dp, vertical = 7.dp),
							color = textColor,
							fontSize = 12.sp,
							fontWeight = FontWeight.v,
							fontFamily = font_family
						)
					}
				}
			}
		}
	}

	fun addToCart(value: Value) {
		val itemData = CartProductItem()
		if (ApiData.instance == null) {
			ApiData.instance = ApiData()
		}
		val currency = ApiData.getSettingsData(
			requireContext()
		)
		itemData.setName(binding().tvProductName.text.toString())
		itemData.setOldPrice(
			Utils.formatPrice(
				binding().tvOldPrice.text.toString(),
				currency,
				Html.fromHtml(defaultData.getCurrency_symbol() ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
			)
		)
		itemData.setPrice(
			Utils.formatPrice(
				binding().tvPrice.text.toString(),
				currency,
				Html.fromHtml(defaultData.getCurrency_symbol() ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
			)
		)

		itemData.setQuantity(binding().tvCount.text.toString())
		itemData.setImageUrl(imageURL)
		itemData.setId(value.getId())
		// A non-simple value is stored under its parent's id with its own id as the variation id;
		// a missing parent id becomes 0.
		if (value.getType() != "simple") {
			itemData.getSelectedAttributes().addAll(value.getAttributes() ?: ArrayList())
			itemData.setId(value.getParent_id() ?: 0)
			itemData.setVariationId(value.getId().toString())
		} else {
			itemData.setId(value.getId())
			itemData.setVariationId("")
		}
		// The old price and price taken from the labels above are overwritten here with prices
		// derived from the value and default data.
		val intact = Utils.getPrices(value, defaultData)
		itemData.setOldPrice(
			Utils.formatPrice(
				intact.first,
				currency,
				Html.fromHtml(defaultData.getCurrency_symbol() ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
			)
		)
		itemData.setPrice(
			Utils.formatPrice(
				intact.second,
				currency,
				Html.fromHtml(defaultData.getCurrency_symbol() ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
			)
		)

		itemData.setPoints(optionCount)
		itemData.setStockStatus(binding().tvQuantity.text.toString())
		// Compares the text colour as an int against the colour resource id.
		itemData.setInStock(binding().tvQuantity.currentTextColor == R.color.in_stock)
		itemData.setStockStatusVisible(binding().tvQuantity.visibility == View.VISIBLE)
		itemData.setValue(value)
		itemData.setRatingCount(viewModel().currentProduct().getRating_count())
		itemData.setAverageRating(
			viewModel().currentProduct().getAverage_rating() ?: ""
		)
		itemData.setOnSale(value.getOn_sale())
		itemData.setOriginalProduct(viewModel().currentProduct())
		val attributesString: String = viewModel().attributeList().joinToString(", ") { variation ->
			variation.name.toString()
		}
		itemData.setAttributes(attributesString)
		// Makes sure an instance exists before the item is added to the cart.
		if (ApiData.instance == null) {
			ApiData.instance = ApiData()
		}
		ApiData.addCartItem(requireContext(), itemData)
		cartViewModel.updateCart()
		sharedViewModel.notifyCartUpdated()
		// When redirecting, the coupon screen opens at once and the slide-up bar is not shown.
		if (cartRedirectAfterAdd) {
			showFragment(CouponScreen())
		} else {
			val drawable = GradientDrawable()
			drawable.setColor(ThemeUtils.getAccentColor().toArgb())
			// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
			// only the top two corners are rounded by 10.
			drawable.cornerRadii = floatArrayOf(
				10f, 10f, 10f, 10f,
				0f, 0f, 0f, 0f
			)
			val o: View = binding().bottomView.root
			o.visibility = View.VISIBLE
			binding().bottomView.tvTitle.setTextColor(label_color.toArgb())
			val q: View = binding().bottomView.clMain
			// Clears the animation when it ends so the bar is left at its final place.
			val onSlideUpEnd = { binding().bottomView.clMain.clearAnimation() }
			q.visibility = View.VISIBLE
			// Slides the bar up from one bar height below its place; if the bar has not been laid
			// out yet its height is 0 and it appears without moving.
			val animation: Animation = TranslateAnimation(
				0f, 0f, q.height.toFloat(), 0f
			)
			animation.setAnimationListener(AnimationEndListener(onSlideUpEnd))
			// Lasts 500 ms and holds the end position.
			animation.duration = 500
			animation.fillAfter = true
			q.startAnimation(animation)
			binding().bottomView.clMain.background = drawable
			if (ThemeHelper.getThemeMode(requireContext()) == AppTheme.Mode.DARK) {
				binding().bottomView.ivClose.setImageResource(R.drawable.cross_light_dark)
			} else {
				binding().bottomView.ivClose.setImageResource(R.drawable.cross_light)
			}
			binding().bottomView.ivClose.setOnClickListener { binding().bottomView.root.visibility = View.GONE }
			val buttonConfig = ButtonConfig()
			// Locale.ROOT keeps the upper-casing independent of the device language.
			buttonConfig.text = getString(R.string.view_cart).uppercase(
				Locale.ROOT
			)
			binding().bottomView.btnViewCart.setButtonConfig(buttonConfig)
			binding().bottomView.btnViewCart.setOnClickListener { showFragment(CouponScreen()) }
		}
		sharedViewModel.fetchCartCount(requireContext())
		// The add button is hidden after every add, whichever branch ran.
		binding().btnAddCart.visibility = View.GONE
		val cartIcon = ThemeUtils.getCartIcon(null)
		// The title bar cart icon is set only while the cart is not hidden, but the cart count row
		// is shown either way.
		if (!cartHidden) {
			binding().titleBar.setCartIcon(cartIcon)
		}
		binding().rlCartCount.visibility = View.VISIBLE
	}
}

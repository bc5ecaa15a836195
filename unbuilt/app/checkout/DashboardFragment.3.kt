package app.checkout

import actions.MoreInfoClickListener
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import core.BaseFragment
import clicks.ActionClickListener
import colors.ColorUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import config.AppConfig
import extensions.formatLabel
import extensions.hasItems
import extensions.loadImage
import extensions.toRating
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsDataItem
import html.HtmlLoader
import navigation.BackPressHandler
import runnables.ViewPostRunnable
import app.theme.AppTheme.ThemeMode
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils

/**
 * Fragment that builds dashboard sections. `bindProducts` inflates one three-product tile block
 * per call and fills it from a `DashboardDataItem`.
 */
class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener,
    BackPressHandler {

    var currentFilter: String = ""
    var showRating = false
    lateinit var defaultData: DefaultData


    @SuppressLint("SetTextI18n")
    fun bindProducts(item: DashboardDataItem, showScrollMargin: Boolean) {
        val v = inflateLayout(R.layout.layout_home_new_products)
        val layout = v.findViewById<RelativeLayout>(R.id.rl_parent)
        val composeView = v.findViewById<AmsComposeView>(R.id.acv_new_product_background)
        val cvMoreInfo = v.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = v.findViewById<ImageView>(R.id.iv_more_info)
        val tvHeaderLabel = v.findViewById<TextView>(R.id.tv_header_label)
        val separatorHorizontal = v.findViewById<View>(R.id.view_separator_horizontal)
        val separatorVertical = v.findViewById<View>(R.id.view_separator_vertical)
        val cvProduct = v.findViewById<CardView>(R.id.cv_product)
        val firstItemImage = v.findViewById<ImageView>(R.id.img_new_product_main)
        val tvQuantity = v.findViewById<TextView>(R.id.tv_quantity)
        val tvTitle1 = v.findViewById<TextView>(R.id.tv_product_title)
        val firstItemRating = v.findViewById<RatingBar>(R.id.rb_first_product)
        val tvRatingCount = v.findViewById<TextView>(R.id.tv_review_count_first)
        val tvPrice1 = v.findViewById<TextView>(R.id.tv_first_product_price)
        val rlFirstProduct = v.findViewById<RelativeLayout>(R.id.rl_first_product)
        val rlFirstItemDiscount = v.findViewById<RelativeLayout>(R.id.cv_product_percentage)
        val tvDiscountPercent = v.findViewById<TextView>(R.id.tv_discount_percent)
        val secondItemImage = v.findViewById<ImageView>(R.id.img_second_product)
        val tvQuantity2 = v.findViewById<TextView>(R.id.tv_quantity_second)
        val tvTitle2 = v.findViewById<TextView>(R.id.tv_second_product_title)
        val secondItemRating = v.findViewById<RatingBar>(R.id.rb_second_product)
        val tvRatingCount2 = v.findViewById<TextView>(R.id.tv_review_count)
        val tvPrice2 = v.findViewById<TextView>(R.id.tv_second_price)
        val rlSecondProduct = v.findViewById<RelativeLayout>(R.id.rl_second_product)
        val rlSecondItemDiscount = v.findViewById<RelativeLayout>(R.id.cv_product_percentage1)
        val tvDiscountPercent2 = v.findViewById<TextView>(R.id.tv_discount_percent1)
        val thirdItemImage = v.findViewById<ImageView>(R.id.img_third_product)
        val tvQuantity3 = v.findViewById<TextView>(R.id.tv_quantity_third)
        val tvTitle3 = v.findViewById<TextView>(R.id.tv_third_product_title)
        val thirdItemRating = v.findViewById<RatingBar>(R.id.rb_third_product)
        val tvRatingCount3 = v.findViewById<TextView>(R.id.tv_review_count_third)
        val tvPrice3 = v.findViewById<TextView>(R.id.tv_third_price)
        val rlThirdProduct = v.findViewById<RelativeLayout>(R.id.rl_third_product)
        val rlThirdItemDiscount = v.findViewById<RelativeLayout>(R.id.cv_product_percentage2)
        val tvDiscountPercent3 = v.findViewById<TextView>(R.id.tv_discount_percent2)
        HtmlLoader.load(formatLabel(item.label)) { tvHeaderLabel.text = it }
        tvHeaderLabel.setTextColor(getTitleColor(item))
        tvTitle1.setTextColor(ColorUtils.toArgb(ThemeColors.getSecondaryBackground()))
        tvTitle2.setTextColor(
            ColorUtils.toArgb(
                ThemeColors.getSecondaryBackground()
            )
        )
        tvTitle3.setTextColor(
            ColorUtils.toArgb(
                ThemeColors.getSecondaryBackground()
            )
        )
        tvPrice1.setTextColor(
            ColorUtils.toArgb(
                ThemeColors.getSecondaryBackground()
            )
        )
        tvPrice2.setTextColor(
            ColorUtils.toArgb(
                ThemeColors.getSecondaryBackground()
            )
        )
        tvPrice3.setTextColor(
            ColorUtils.toArgb(
                ThemeColors.getSecondaryBackground()
            )
        )
        separatorHorizontal.setBackgroundColor(ColorUtils.toArgb(ThemeColors.getSurfaceAccent()))
        separatorVertical.setBackgroundColor(ColorUtils.toArgb(ThemeColors.getSurfaceAccent()))
        // The product card gets a rounded accent-coloured drawable with a 4 px surface-accent
        // stroke and a 20 px corner radius. Line 133 then sets the card background colour to the
        // same accent.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ColorUtils.toArgb(ThemeColors.getAccentColor()))
        shape.setStroke(4, ColorUtils.toArgb(ThemeColors.getSurfaceAccent()))
        shape.cornerRadius = 20F
        cvProduct.background = shape
        // A background object takes priority and is drawn by the compose view. The flat colour
        // string applies only when there is no object and the string is non-empty. Otherwise the
        // layout background is left unchanged.
        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                layout.setBackgroundColor(getSectionBackgroundColor(item, showScrollMargin))
            }
        } else {
            composeView.setBrush(getSectionBackgroundObject(item, showScrollMargin))
        }
        // The min-height listener gets the root, the compose background and the vertical
        // separator, so it can size them after the first layout pass. The inflated content is only
        // measurable at that point.
        layout.viewTreeObserver.addOnGlobalLayoutListener(
            MinHeightLayoutListener(
                layout, composeView, separatorVertical
            )
        )
        cvProduct.setCardBackgroundColor(ColorUtils.toArgb(ThemeColors.getAccentColor()))
        // All product binding is skipped for an empty or null list. Rating visibility and the
        // more-info button are still configured after this block.
        if (hasItems(item.value)) {
            // Rating count and stars are only written when `showRating` is set. Their visibility
            // is decided separately below from the store settings.
            if (showRating) {
                tvRatingCount.text = "(${item.value[0].rating_count})"
                firstItemRating.rating = item.value[0].average_rating.toRating()
            }
            // Each slot does its own stock lookup with `currentFilter`. The label is only set when
            // the returned text is non-empty, so an empty status leaves the layout's default text
            // and colour.
            val (stockStatus, isInStock) =
                Utils.getStockStatus(requireContext(), item.value[0], currentFilter)

            if (!stockStatus.isNullOrEmpty()) {
                HtmlLoader.load(stockStatus ?: "") { tvQuantity.text = it }

                if (isInStock) {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                } else {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

            }
            if (item.value[0].images?.isNotEmpty() == true) {
                // With `fit_image_horizontally` at 1, the full `src` is used. Otherwise the
                // `medium` rendition is preferred and falls back to `src`. A null setting counts
                // as "not 1", so it takes the `medium` path.
                if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                    firstItemImage.loadImage(item.value[0].images?.get(0)?.src ?: "")
                } else {
                    firstItemImage.loadImage(
                        item.value[0].images?.get(0)?.medium ?: item.value[0].images!![0].src
                    )
                }
            } else {
                firstItemImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources, ThemeColors.getPlaceholderImageRes(), null
                    )
                )
            }
            // `getOrNull` keeps badge handling safe for lists shorter than three. The price and
            // title code uses direct indexing guarded by the size checks instead.
            val product1 = item.value.getOrNull(0)
            val product2 = item.value.getOrNull(1)
            val product3 = item.value.getOrNull(2)

            // The `!!` makes this throw when `theme`, `app_settings` or `product_settings` is null
            // or the flag is absent. Badges are only touched when the flag is exactly 1. Otherwise
            // they keep their layout visibility.
            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                // Show/Hide discount badge for product 1
                product1?.let {
                    rlFirstItemDiscount.visibility = if (it.on_sale) View.VISIBLE else View.GONE
                }

                // Show/Hide discount badge for product 2
                product2?.let {
                    rlSecondItemDiscount.visibility = if (it.on_sale) View.VISIBLE else View.GONE
                }

                // Show/Hide discount badge for product 3
                product3?.let {
                    rlThirdItemDiscount.visibility = if (it.on_sale) View.VISIBLE else View.GONE
                }
                // The percentage text is only written inside the badge branch. A missing product
                // in a slot gets a bare "%" while its badge visibility is left unchanged.
                if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {

                    product1?.let {
                        tvDiscountPercent.text = "${tg.d0_2.j(it.ams_product_discount_percentage)}%"
                    } ?: run {
                        tvDiscountPercent.text = "%"
                    }

                    product2?.let {
                        tvDiscountPercent2.text = "${tg.d0_2.j(it.ams_product_discount_percentage)}%"
                    } ?: run {
                        tvDiscountPercent2.text = "%"
                    }

                    product3?.let {
                        tvDiscountPercent3.text = "${tg.d0_2.j(it.ams_product_discount_percentage)}%"
                    } ?: run {
                        tvDiscountPercent3.text = "%"
                    }
                }
            }


            HtmlLoader.load(item.value[0].name ?: "") { tvTitle1.text = it }
            // `ApiData.instance` is created lazily here and again below, so `getSettingsData`
            // always runs against a non-null instance. The same settings list feeds both price
            // formatting and the rating toggle.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val settingsData = ApiData.getSettingsData(requireContext())
            // `currency_symbol` may be an HTML entity, so it is decoded to plain text before it
            // goes into the price strings. A null symbol gives an empty prefix.
            val currencySymbol =
                Html.fromHtml(defaultData.currency_symbol ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
            // `first` is treated as the regular price and `second` as the selling price. Both are
            // formatted the same way, so the struck-through and current prices use the same
            // currency and decimal settings.
            val product1Prices = Utils.getDisplayPrices(item.value[0], defaultData)

            val product1Regular =
                Utils.formatPriceWithSettings(
                    product1Prices.first,
                    settingsData,
                    currencySymbol
                )
            val product1Selling =
                Utils.formatPriceWithSettings(
                    product1Prices.second,
                    settingsData,
                    currencySymbol
                )

            // The struck-through layout needs a non-empty regular price, `on_sale` true and a
            // regular price other than the literal "0.0". Example: regular "0.0" with `on_sale`
            // true still shows only the selling price.
            if (product1Prices.first.isNotEmpty() && (item.value[0].on_sale == true) && product1Prices.first != "0.0") {
                tvPrice1.text = Html.fromHtml(
                    "<s><font color=#a1a1a1>$product1Regular</font></s> <font color=#333333>$product1Selling</font>",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                // In dark theme this replaces the light-theme markup just set, swapping in darker
                // strike and white selling colours. The light-theme string is always built first.
                if (AppConfig.currentTheme == ThemeMode.DARK) {
                    tvPrice1.text = Html.fromHtml(
                        "<s><font color=#525252>$product1Regular</font></s> <font color=#FFFFFF>$product1Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )

                }
            } else {
                tvPrice1.text = product1Selling
            }

            // The second slot is filled only when the list holds at least 3 products (size > 2).
            // With exactly 2 products the second slot keeps its layout defaults.
            if (item.value.size > 2) {
                if (showRating) {
                    secondItemRating.rating = item.value[1].average_rating.toRating()
                    tvRatingCount2.text = "(${item.value[1].rating_count})"
                }
                // This repeats the first slot's stock, image, title and price steps, indexed at 1.
                val (stockStatus2, isInStock) =
                    Utils.getStockStatus(requireContext(), item.value[1], currentFilter)

                if (!stockStatus2.isNullOrEmpty()) {
                    HtmlLoader.load(stockStatus2 ?: "") { tvQuantity2.text = it }

                    if (isInStock) {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                if (item.value[1].images?.isNotEmpty() == true) {
                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                        secondItemImage.loadImage(item.value[1].images?.get(0)?.src ?: "")
                    } else {
                        // Unlike the first slot, `src!!` throws here when both `medium` and `src`
                        // of the first image are null.
                        secondItemImage.loadImage(
                            item.value[1].images?.get(0)?.medium ?: item.value[1].images?.get(0)?.src!!
                        )
                    }

                } else {
                    secondItemImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources, ThemeColors.getPlaceholderImageRes(), null
                        )
                    )
                }
                HtmlLoader.load(
                    item.value[1].name ?: ""
                ) { tvTitle2.text = it }

                val product2Prices = Utils.getDisplayPrices(item.value[1], defaultData)

                val product2Regular =
                    Utils.formatPriceWithSettings(
                        product2Prices.first,
                        settingsData,
                        currencySymbol
                    )
                val product2Selling =
                    Utils.formatPriceWithSettings(
                        product2Prices.second,
                        settingsData,
                        currencySymbol
                    )

                if (product2Prices.first.isNotEmpty() && (item.value[1].on_sale == true) && product2Prices.first != "0.0") {
                    tvPrice2.text = Html.fromHtml(
                        "<s><font color=#a1a1a1>$product2Regular</font></s> <font color=#333333>$product2Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )

                    if (AppConfig.currentTheme == ThemeMode.DARK) {
                        tvPrice2.text = Html.fromHtml(
                            "<s><font color=#525252>$product2Regular</font></s> <font color=#FFFFFF>$product2Selling</font>",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )

                    }
                } else {
                    // This branch passes the selling price through HTML parsing instead of setting
                    // it as plain text like the first slot does.
                    tvPrice2.text = Html.fromHtml(
                        "$product2Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            }
            // The third slot is filled only when the list holds at least 4 products (size > 3).
            // With 3 products the third slot keeps its layout defaults.
            if (item.value.size > 3) {
                if (showRating) {
                    thirdItemRating.rating = item.value[2].average_rating.toRating()
                    tvRatingCount3.text = "(${item.value[2].rating_count})"
                }

                HtmlLoader.load(
                    item.value[2].name ?: ""
                ) { tvTitle3.text = it }
                val (stockStatus3, isInStock) =
                    Utils.getStockStatus(requireContext(), item.value[2], currentFilter)

                if (!stockStatus3.isNullOrEmpty()) {
                    HtmlLoader.load(stockStatus3 ?: "") { tvQuantity3.text = it }

                    if (isInStock) {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                if (item.value[2].images?.isNotEmpty() == true) {
                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                        thirdItemImage.loadImage(item.value[2].images?.get(0)?.src ?: "")
                    } else {
                        thirdItemImage.loadImage(
                            item.value[2].images?.get(0)?.medium ?: item.value[2].images?.get(0)?.src!!
                        )
                    }

                } else {
                    thirdItemImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources, ThemeColors.getPlaceholderImageRes(), null
                        )
                    )
                }
                val product3Prices = Utils.getDisplayPrices(item.value[2], defaultData)

                val product3Regular =
                    Utils.formatPriceWithSettings(
                        product3Prices.first,
                        settingsData,
                        currencySymbol
                    )
                val product3Selling =
                    Utils.formatPriceWithSettings(
                        product3Prices.second,
                        settingsData,
                        currencySymbol
                    )

                if (product3Prices.first.isNotEmpty() && (item.value[2].on_sale == true) && product3Prices.first != "0.0") {
                    tvPrice3.text = Html.fromHtml(
                        "<s><font color=#a1a1a1>$product3Regular</font></s> <font color=#333333>$product3Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )

                    if (AppConfig.currentTheme == ThemeMode.DARK) {
                        tvPrice3.text = Html.fromHtml(
                            "<s><font color=#525252>$product3Regular</font></s> <font color=#FFFFFF>$product3Selling</font>",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )

                    }
                } else {
                    tvPrice3.text = Html.fromHtml(
                        "$product3Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }

            }
            // This is posted so it runs after the current layout pass, when `layout` has its
            // measured size. It is only scheduled when `item.value` has items.
            layout.post(ViewPostRunnable(6, composeView, layout))
        }
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData: List<SettingsDataItem>? =
            ApiData.getSettingsData(requireContext())
        // The rating bars are shown only when both WooCommerce settings
        // `woocommerce_enable_reviews` and `woocommerce_enable_review_rating` are present and
        // equal "yes". Only the first entry of each match is checked. When `settingsData` is null,
        // visibility is left as inflated.
        if (settingsData != null) {
            val ratingStatus: List<SettingsDataItem> =
                settingsData.filter { it.id == "woocommerce_enable_review_rating" }
            val reviewStatus: List<SettingsDataItem> =
                settingsData.filter { it.id == "woocommerce_enable_reviews" }
            if (reviewStatus.isNotEmpty()
                && (reviewStatus[0].value == "yes")
                && ratingStatus.isNotEmpty()
                && (ratingStatus[0].value == "yes")
            ) {
                firstItemRating.visibility = View.VISIBLE
                secondItemRating.visibility = View.VISIBLE
                thirdItemRating.visibility = View.VISIBLE
            } else {
                // The first bar goes INVISIBLE so it keeps its space, while the second and third
                // collapse with GONE.
                firstItemRating.visibility = View.INVISIBLE
                secondItemRating.visibility = View.GONE
                thirdItemRating.visibility = View.GONE
            }
        }
        // Without `app_data` the flat `section_button_color` string is used. Otherwise the first
        // hex from `DashboardColors.getButtonColors`. An empty or null list there leaves the
        // card's layout colour.
        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(getButtonColor(item.style.section_button_color))

        } else {
            if (!DashboardColors.getButtonColors(item)
                    .isNullOrEmpty()
            ) {
                cvMoreInfo.setCardBackgroundColor(
                    getButtonColor(
                        DashboardColors.getButtonColors(item)?.get(0)?.hex
                    )
                )
            }

        }
        ivMoreInfo.imageTintList = ColorStateList.valueOf(getButtonTextColor(item))

        // Each product area gets its own listener type. Only the first and third carry explicit
        // indices (0 and 1). No listeners are attached when `value` is null or empty, while the
        // more-info button is always wired.
        if (!item.value.isNullOrEmpty()) {
            rlFirstProduct.setOnClickListener(DashboardClickListener(0, this, item))
            rlSecondProduct.setOnClickListener(DashboardItemClickListener(this, item))
            rlThirdProduct.setOnClickListener(ActionClickListener(1, this, item))
        }
        cvMoreInfo.setOnClickListener(MoreInfoClickListener(2, this, item))

    }

}

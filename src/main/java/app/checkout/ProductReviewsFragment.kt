package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.reviewRating.ReviewRatingData
import app.di.ServiceLocator
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.ThemeColors
import app.viewmodel.ReviewsViewModel
import app.repository.ReviewsRepository
import core.BaseFragment
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.FragmentReviewsNewBinding
import network.Result
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.HtmlUtils.resolveText
import java.util.Locale

class ProductReviewsFragment :
    BaseFragment<ReviewsViewModel, FragmentReviewsNewBinding, ReviewsRepository>() {

    /**
     * Assigned in onViewCreated before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException, as with defaultData below.
     */
    private lateinit var mSelectedProduct: Value
    private lateinit var defaultData: DefaultData
    /**
     * Both flags stay true unless the settings list holds a matching entry; reviewRatingEnabled
     * controls the star icon beside the average and verificationRequired controls the
     * write-a-review button.
     */
    private var reviewRatingEnabled: Boolean = true
    private var verificationRequired: Boolean = true

    /**
     * Used for both the frame behind the Compose view and the root Column, so the two backgrounds
     * match.
     */
    private val backgroundColor = ThemeColors.disabledColor

    private val borderColor =
        ThemeColors.pickColorByTheme(ThemeColors.colorGray65, ThemeColors.colorGray207)

    /**
     * These theme-dependent colors are read once, when the fragment instance is built, so a theme
     * mode change afterwards does not update them for this instance.
     */
    private val ratingTextColor =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31

    private val secondaryTextColor =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray111

    private val countTextColor =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray82 else ThemeColors.colorGray176

    private val ratingBarColor =
        ThemeColors.contentBackground

    /**
     * Regular and bold faces share one family, so each Text picks its face through its fontWeight
     * argument.
     */
    private val fontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReviewsNewBinding {
        return FragmentReviewsNewBinding.inflate(inflater, container, false)
    }

    /**
     * Builds a new repository on each call, wrapping the service that ServiceLocator creates from
     * the base class's helper.
     */
    override fun getRepository(): ReviewsRepository {
        return ReviewsRepository(
            ServiceLocator.create(
                helper
            )
        )
    }

    override fun getViewModelClass(): Class<ReviewsViewModel> {
        return ReviewsViewModel::class.java
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The base class's setup runs first, since the code below reads viewModel and binding.
        super.onViewCreated(view, savedInstanceState)

        // Makes sure the shared ApiData singleton exists before the non-null assertion on the next
        // line.
        if (ApiData.instance == null) ApiData.instance = ApiData()

        // Expects a product to have been selected beforehand; the unchecked cast throws if the
        // first element is not a Value.
        mSelectedProduct = ApiData.instance!!.selectedProductDetails.first as Value

        if (ApiData.instance == null) ApiData.instance = ApiData()

        defaultData = ApiData.getDefaultData(requireContext())

        // The non-null assertion throws if the default data lacks the product reviews endpoint;
        // the query and filters are set on the view model before any content collects ratingsFlow.
        viewModel.searchQuery =
            defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!

        // The filters carry the current time in milliseconds along with the product id.
        viewModel.filters = hashMapOf<String, Any>(
            "timestamp" to System.currentTimeMillis(),
            // Use actual product ID as int
            "product_id" to mSelectedProduct.id
        )

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        val styledText = binding.amsTitleBar.resources.getString(R.string.customer_reviews)
        binding.amsTitleBar.setTitleBarHeading(styledText)
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleClick() {}

            override fun onSearchClose() {}

            override fun onSearchTextChanged(textValue: String) {}

            override fun onRightButtonClick(visibleText: AMSTitleBar.RightButton) {}

            // Back presses are handed to setLeftButton with this fragment as the target.
            override fun onLeftButtonClick(visibleText: AMSTitleBar.LeftButton) {
                setLeftButton(visibleText, this@ProductReviewsFragment)
            }
        })

        binding.frameLayout.setBackgroundColor(backgroundColor.toArgb())

        if (ApiData.instance == null) ApiData.instance = ApiData()

        // A null settings list skips the loop, leaving both flags at their default of true.
        val array = ApiData.getSettingsData(requireContext())

        array?.let {
            for (item_settings in it) {
                when (item_settings.id) {
                    "woocommerce_enable_review_rating" -> {
                        // Only the exact string "yes" enables the star icon; any other string or a
                        // non-string value turns it off.
                        reviewRatingEnabled = item_settings.value is String && item_settings.value == "yes"
                    }
                    "woocommerce_review_rating_verification_required" -> {
                        // The button flag becomes true only for the exact string "no"; every other
                        // value hides the write-a-review button.
                        verificationRequired = item_settings.value is String && item_settings.value == "no"
                    }
                }
            }
        }

        // The spinner stays visible until ratingData emits, and both the success and the
        // non-success branch hide it.
        binding.progressBar.visibility = View.VISIBLE

        val ratingsUrl =
            defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!

        val param = hashMapOf(
            "product_id" to mSelectedProduct.id
        )

        // Starts the star-count request; its result comes back through the ratingData LiveData
        // observed below, not as a return value.
        viewModel.getRatingData(ratingsUrl, param)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed. Each Success
        // replaces the whole Compose content, while any other result leaves the current content as
        // it is.
        viewModel.ratingData
            .observe(viewLifecycleOwner, Observer { result ->
                when (result) {
                    is Result.Success -> {
                        binding.progressBar.visibility = View.GONE
                        // The cast throws if the success value is not ReviewRatingData.
                        val nextPage = result.value as ReviewRatingData
                        binding.composeLayout.setContent {
                            ReviewsContent(
                                data = nextPage
                            )
                        }
                    }
                    else -> {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Rounds the product's average rating to one decimal place. For example, "4.267" formats to
     * "4.3" and parses back to 4.3. A null or empty value returns 0.0, and text that is not a
     * number is caught and also gives 0.0.
     */
    private fun parseAverageRating(): Double {

        val averageRating = mSelectedProduct.average_rating

        if (averageRating.isNullOrEmpty()) {
            return 0.0
        }

        return try {
            val formattedValue = "%.1f".format(Locale.US, averageRating.toDouble())
            formattedValue.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    /**
     * Lays out a summary header (average, review count, five bar rows), then the write button when
     * verificationRequired is set, then the paged list of reviews. All counts come from data, and
     * the list comes from the view model's paging flow.
     */
    @Composable
    fun ReviewsContent(data: ReviewRatingData) {

        // The item count grows as pages load, which recomposes the LazyColumn below.
        val reviews = viewModel.ratingsFlow.collectAsLazyPagingItems()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
        ) {
            Row(
                modifier = Modifier
                    .background(ratingBarColor)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                ) {
                    // The 0.45 and 0.55 weights split the header width between the average block
                    // and the bar rows.
                    Column(
                        modifier = Modifier
                            .weight(0.45f)
                            .padding(horizontal = 41.dp, vertical = 22.3.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // resolveText is called in the composable body, so it runs again on
                            // every recomposition; the remembered start value is the average's
                            // Double text, such as "4.3" or "0.0" when there is no rating.
                            var fValue by remember { mutableStateOf(parseAverageRating().toString()) }
                            // The shown text is replaced by the value delivered to the callback
                            resolveText(parseAverageRating().toString()) { fValue = it }

                            // Display the rating value
                            Text(
                                text = fValue,
                                color = ratingTextColor,
                                fontSize = 24.sp,
                                fontFamily = fontFamily,
                                fontWeight = FontWeight.Bold,
                            )

                            if (reviewRatingEnabled) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_star),
                                    contentDescription = "Rating",
                                    modifier = Modifier.padding(horizontal = 3.5.dp)
                                )
                            }
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            var reviewsText by remember {
                                // The count is formatted into the number_of_reviews string
                                // resource and then passed through resolveText in the same way as
                                // the average.
                                mutableStateOf(getString(R.string.number_of_reviews, data.total_star_ratings))
                            }
                            resolveText(getString(R.string.number_of_reviews, data.total_star_ratings)) {
                                reviewsText = it
                            }

                            // Display the number of reviews
                            Text(
                                text = reviewsText,
                                color = secondaryTextColor,
                                fontSize = 12.sp,
                                fontFamily = fontFamily,
                                fontWeight = FontWeight.Normal,
                                modifier = Modifier.padding(
                                    top = 0.dp,
                                    start = 0.dp,
                                    end = 10.dp,
                                    bottom = 0.dp
                                )
                            )
                        }
                    }

                    // Each bar's fill is its star count divided by the total as a Float. For
                    // example, 12 five-star ratings out of 40 gives 0.3. When the total is 0, each
                    // count is also 0, so 0f/0 gives NaN, which StarRatingRow turns into an empty
                    // bar.
                    Column(
                        modifier = Modifier.weight(0.55f)
                    ) {
                        // Star rating rows
                        StarRatingRow(
                            stars = 5,
                            progress = data.five_star_ratings.toFloat() / data.total_star_ratings,
                            ratings = data.five_star_ratings
                        )
                        StarRatingRow(
                            stars = 4,
                            progress = data.four_star_ratings.toFloat() / data.total_star_ratings,
                            ratings = data.four_star_ratings
                        )
                        StarRatingRow(
                            stars = 3,
                            progress = data.three_star_ratings.toFloat() / data.total_star_ratings,
                            ratings = data.three_star_ratings
                        )
                        StarRatingRow(
                            stars = 2,
                            progress = data.two_star_ratings.toFloat() / data.total_star_ratings,
                            ratings = data.two_star_ratings
                        )
                        StarRatingRow(
                            stars = 1,
                            progress = data.one_star_ratings.toFloat() / data.total_star_ratings,
                            ratings = data.one_star_ratings
                        )
                    }
                }
            }

            if (verificationRequired) {
                // textColors is null when the config has no colors, and then null is passed to
                // parseIconColor.
                val textColors = AppConfig.getButtonTextColor().colors
                val writeReviewStyle = TextStyle(
                    color = ThemeColors.parseIconColor(textColors?.get(0)),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.primaryFontFamily
                )
                // The button fill follows the theme mode at composition time, unlike the fields
                // that were fixed when the fragment was built.
                val buttonColor =
                    if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray26 else ThemeColors.colorWhite

                // Padding comes first in the chain, so the 9dp acts as an outer margin, and the
                // rounded background, border and click area all sit inside it. A tap invokes the
                // function returned by OpenNewFragmentLambda2 for this fragment.
                Box(
                    modifier = Modifier
                        .padding(9.dp)
                        .fillMaxWidth()
                        .background(buttonColor, RoundedCornerShape(6.dp))
                        .border(1.dp, borderColor, RoundedCornerShape(6.dp))
                        .clickable { OpenNewFragmentLambda2(this@ProductReviewsFragment)() }
                        .clip(RoundedCornerShape(6.dp))
                ) {
                    // The label starts as the writeareview resource and is then replaced through
                    // resolveText, as in the header.
                    var writeText by remember { mutableStateOf(getString(R.string.writeareview)) }
                    resolveText(getString(R.string.writeareview)) { writeText = it }

                    // An explicit color argument on Text takes precedence over the style's color,
                    // so this label is drawn in secondaryTextColor.
                    Text(
                        text = writeText,
                        color = secondaryTextColor,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(11.3.dp),
                        style = writeReviewStyle
                    )
                }
            }

            // The 100dp bottom padding lets the last review scroll clear of the bottom edge.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp)
            ) {
                // Reading reviews[index] lets the paging items load further pages as the list
                // scrolls; entries that are still null are skipped and draw nothing.
                items(reviews.itemCount) { index ->
                    reviews[index]?.let { review -> ReviewItem(review) }
                }
            }
        }
    }

    /**
     * Draws one histogram row: the star number, a tinted star icon, a fixed-width bar and the raw
     * count pushed to the far end.
     */
    @Composable
    private fun StarRatingRow(stars: Int, progress: Float, ratings: Int) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 5dp fixed width keeps every bar starting at the same x position whichever digit
            // is shown.
            Text(
                text = stars.toString(),
                color = countTextColor,
                fontSize = 10.sp,
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.width(5.dp)
            )

            Image(
                painter = painterResource(id = R.drawable.ic_dumy_review_star_grey),
                contentDescription = "Dummy Star",
                modifier = Modifier.padding(horizontal = 3.3.dp),
                colorFilter = ColorFilter.tint(secondaryTextColor)
            )
            LinearProgressIndicator(
                progress = if (progress.isNaN()) 0f else progress,
                color = secondaryTextColor,
                modifier = Modifier
                    .padding(horizontal = 2.7.dp)
                    .width(140.dp)
            )
            // The weighted spacer fills the leftover width so the count lines up at the right edge
            // in every row.
            Spacer(Modifier.weight(1f))
            Text(
                text = ratings.toString(),
                color = countTextColor,
                fontSize = 10.sp,
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

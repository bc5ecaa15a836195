/*
 * Shows a form for writing a product review and sends it through ReviewsViewModel. onViewCreated
 * resolves the product id from the arguments or from the product held by ApiData, reads two rating
 * settings into ratingEnabled and reviewRatingRequired, and starts observing submitReviewData
 * before it sets the Compose content. ReviewScreen keeps the rating, name, email and message in
 * remembered state and hides the name and email fields when a logged-in profile supplies them. The
 * submit button checks the inputs in a fixed order, then calls submitReview and shows the progress
 * bar. The observer hides that progress bar on every result and, on success, shows a toast and
 * passes the product id to the activity-scoped ProductImageViewModel.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.WriteReviewBinding
import app.di.ServiceLocator
import app.repository.ReviewsRepository
import app.extensions.showToast
import app.theme.AppFonts
import app.theme2.AppConfig
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.RatingBar
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ReviewsViewModel
import network.ApiService
import network.Result

/**
 * The type arguments tie the fragment to ReviewsViewModel, the WriteReviewBinding layout and
 * ReviewsRepository. The three overrides below give BaseFragment the matching view model class,
 * the inflated binding and the repository.
 */
class WriteReviewFragment : BaseFragment<ReviewsViewModel, WriteReviewBinding, ReviewsRepository>() {

    /**
     * Filled in onViewCreated from the product_id argument, or from the selected product in
     * ApiData when the argument is absent or null.
     */
    var productId: String? = null
    /**
     * Set in onViewCreated before the Compose content is set. ReviewScreen reads its theme and
     * default_language, so reading it earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Both flags start true and keep that value when the settings list has no matching entry. The
     * submit check asks for a star only when both are true.
     */
    var reviewRatingRequired = true
    var ratingEnabled = true

    /**
     * Scoped to the activity, so a value posted here on success reaches other fragments of the
     * same activity that use ProductImageViewModel.
     */
    private val viewModel2: ProductImageViewModel by activityViewModels()

    // Theme colors
    private val backgroundColor = ThemeColors.disabledColor
    private val borderColor = ThemeColors.pickColorByTheme(
        ThemeColors.colorGray65,
        ThemeColors.colorGray207
    )
    /**
     * These colors are fixed when the fragment is constructed, so a theme mode change made
     * afterwards is seen only by a new instance.
     */
    private val textColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) {
        ThemeColors.colorWhite
    } else {
        ThemeColors.colorGray31
    }
    val labelColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) {
        ThemeColors.colorGray128
    } else {
        ThemeColors.colorGray111
    }
    private val selectionColor = ThemeColors.placeholderTextColor

    override fun getApp(): Application = requireActivity().application

    /**
     * Inflated with attachToParent set to false, so the container is left to add the view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WriteReviewBinding {
        val binding = WriteReviewBinding.inflate(inflater, container, false)
        return binding
    }

    override fun getRepository(): ReviewsRepository {
        // The cast throws ClassCastException if ServiceLocator.create returns something other than
        // an ApiService.
        return ReviewsRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<ReviewsViewModel> {
        return ReviewsViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getDefaultData is called on ApiData.instance through !!, so the singleton is created
        // first if nothing has made it yet.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Read once per view creation; its theme drives the button style and its default_language
        // is sent with each submission.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        // A missing key leaves productId null, and a present key with a null value does too. The
        // fallback below covers both cases.
        arguments?.let { bundle ->
            try {
                if (bundle.containsKey("product_id")) {
                    productId = bundle.getString("product_id")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Opened from a product's reviews (no argument): the review is of the product shown.
        if (productId == null) productId = ApiData.instance!!.selectedProductDetails.first.id.toString()

        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.writereview))
        binding.titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleClick() {}
            override fun onLeftButtonClick(b: AMSTitleBar.LeftButton) {
                setLeftButton(b, this@WriteReviewFragment)
            }
            override fun onSearchTextChanged(textValue: String) {}
            override fun onSearchClose() {}
            override fun onRightButtonClick(c: AMSTitleBar.RightButton) {}
        })

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The whole settings list is scanned, so if an id appears more than once, its last entry
        // decides the flag.
        val settingsDataItemsArray = ApiData.instance!!.getSettingsData(requireContext())
        settingsDataItemsArray?.forEach {
            if (it.id.equals("woocommerce_enable_review_rating")) {
                // The is String test means any non-string value, even a boolean true, turns
                // ratings off. Only the exact text yes turns them on.
                ratingEnabled = it.value is String && it.value == "yes"
            }
            if (it.id.equals("woocommerce_review_rating_required")) {
                reviewRatingRequired = (it.value == "yes")
            }
        }

        binding.root.setBackgroundColor(backgroundColor.toArgb())

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding used in this callback belongs to a live view.
        viewModel.submitReviewData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result.Success -> {
                    binding.progressBar.visibility = View.GONE
                    val productId = result.value.product_id
                    // The product id taken from the response is posted rather than set, so
                    // observers may receive it after this callback returns. The LiveData it goes
                    // to is named quantity.
                    viewModel2.quantity.postValue(productId)
                    val message = getString(R.string.review_submit)
                    // requireContext throws when the fragment is detached, so the toast is shown
                    // only while isAdded is true.
                    if (isAdded) {
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    (requireActivity() as HomeActivity).attachFragment(this)
                }
                is Result.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    // The toast shows the message text of the error body returned with the
                    // failure.
                    val errorText = result.errorBody?.message.toString()
                    if (isAdded) {
                        Toast.makeText(requireContext(), errorText, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    // Any other Result case also hides the progress bar that the submit click
                    // showed.
                    binding.progressBar.visibility = View.GONE
                }
            }
        })

        // Set last, after defaultData and the rating flags are ready, because ReviewScreen reads
        // them while composing.
        binding.composeView.setContent {
            ReviewScreen()
        }
    }

    @Composable
    fun ReviewScreen() {
        // 0 means no star has been picked. The StarRating callback writes the chosen value here.
        val ratingSelected = remember { mutableStateOf(0) }
        // True when the value comes from the user's profile, so its field stays hidden
        var displayNameVisible = false
        var emailIdVisible = false
        // These hold the typed text across recompositions. While logged in, the profile values
        // below overwrite name and email on each composition.
        val displayName = remember { mutableStateOf("") }
        val emailId = remember { mutableStateOf("") }
        val message = remember { mutableStateOf("") }

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 30.dp)
                .background(backgroundColor)
        ) {
            // Initialize user data
            val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
            // The login flag is read from SharedPreferences on every composition, and the profile
            // is used only when the flag is true. When logged out, both the name and email fields
            // stay shown.
            if (isLoggedIn) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.getUserProfileData(requireContext())?.let { userProfileData ->
                    val name = userProfileData.name
                    val firstName = userProfileData.first_name
                    // Example: with an empty name, a first_name of A and a last_name of B, the
                    // display name becomes A B. A non-empty name is used as it is.
                    if (!name.isNullOrEmpty() || !firstName.isNullOrEmpty()) {
                        displayNameVisible = true
                        displayName.value = if (name.isNullOrEmpty()) {
                            "$firstName ${userProfileData.last_name}"
                        } else {
                            name
                        }
                    } else {
                        displayNameVisible = false
                    }
                    // A null or empty profile email keeps the email field shown, so the user must
                    // type one and it goes through the format check.
                    if (!userProfileData.email.isNullOrEmpty()) {
                        emailIdVisible = true
                        emailId.value = userProfileData.email
                    } else {
                        emailIdVisible = false
                    }
                }
            }

            Row(modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.1.dp)) {
                RatingBar().StarRating(
                    R.drawable.ic_new_review_full_star,
                    R.drawable.ic_new_review_empty_star,
                    20.dp
                ) { rating -> ratingSelected.value = rating }
            }

            // Each input field is composed only for a value the profile did not supply.
            if (!displayNameVisible) {
                Row(modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)) {
                    TextField(
                        value = displayName.value,
                        onValueChange = { displayName.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp)),
                        textStyle = TextStyle(
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        ),
                        label = { Text(text = getString(R.string.name)) },
                        placeholder = { Text(text = "") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = selectionColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = labelColor
                        )
                    )
                }
            }

            if (!emailIdVisible) {
                Row(modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)) {
                    TextField(
                        value = emailId.value,
                        onValueChange = { emailId.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp)),
                        textStyle = TextStyle(
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        ),
                        label = { Text(text = getString(R.string.email)) },
                        placeholder = { Text(text = "") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = selectionColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = labelColor
                        )
                    )
                }
            }

            Row {
                // The review field has no singleLine flag and a fixed height of 140 dp, so it
                // takes several lines, unlike the name and email fields.
                TextField(
                    value = message.value,
                    onValueChange = { message.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp))
                        .height(140.dp),
                    textStyle = TextStyle(
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primaryFontFamily
                    ),
                    placeholder = { Text(text = getString(R.string.your_review)) },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = selectionColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = labelColor
                    )
                )
            }

            // The button text color is parsed from the first entry of the configured button text
            // colors.
            val buttonTextStyle = TextStyle(
                color = ThemeColors.parseIconColor(AppConfig.getButtonTextColor().colors?.get(0)),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.primaryFontFamily
            )
            // Button background: gradient from the theme, else the plain button color
            val buttonBackgroundData = defaultData.theme?.base_style?.button_background_color_object?.app_data
            // headerToBrush is applied to button_color_object only when
            // button_background_color_object is absent. If both are absent, buttonColorData is
            // null.
            val buttonColorData = if (buttonBackgroundData != null) {
                AppConfig.headerToBrush(buttonBackgroundData)
            } else {
                defaultData.theme?.base_style?.button_color_object?.app_data?.let { AppConfig.headerToBrush(it) }
            }
            val buttonColor = defaultData.theme?.base_style?.button_color?.let {
                // parseColor throws IllegalArgumentException on a malformed color string, and such
                // a value is treated as absent.
                try {
                    Color(android.graphics.Color.parseColor(it))
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            // The gradient data and the plain color are both passed, and either may be null.
            val buttonBrush = ThemeColors.createBrush(buttonColorData, buttonColor)

            Box(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(brush = buttonBrush, shape = RoundedCornerShape(6.dp))
                    .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
                    .clickable {
                        // The checks run in this order and stop at the first failure, each with
                        // its own toast: missing rating, empty name, empty email, malformed email,
                        // empty message. Name and email are checked only when their fields are
                        // shown.
                        if (ratingEnabled && reviewRatingRequired && ratingSelected.value == 0) {
                            showToast(getString(R.string.review_rating))
                        } else if (!displayNameVisible && displayName.value.isEmpty()) {
                            showToast(getString(R.string.display_name_validation))
                        } else if (!emailIdVisible && emailId.value.isEmpty()) {
                            showToast(getString(R.string.email_validation))
                        } else if (!emailIdVisible && !Patterns.EMAIL_ADDRESS.matcher(emailId.value).matches()) {
                            showToast(getString(R.string.invalid_email_address))
                        } else if (message.value.isEmpty()) {
                            showToast(getString(R.string.write_review_validation))
                        } else {
                            // A rating of 0 is sent as an empty string, which can get past the
                            // check above only when a rating is disabled or not required. Four
                            // stars, for example, is sent as 4. When the name and email fields are
                            // hidden, their values come from the profile.
                            viewModel.submitReview(
                                productId.toString(),
                                if (ratingSelected.value == 0) "" else ratingSelected.value.toString(),
                                displayName.value,
                                message.value,
                                emailId.value,
                                defaultData.default_language.toString()
                            )
                            // Shown after the request is started. Every branch of the
                            // submitReviewData observer hides it again.
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                Text(
                    text = getString(R.string.submit_rev),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    fontSize = 16.sp,
                    style = buttonTextStyle
                )
            }
        }
    }

    /**
     * The network callbacks swap between the Compose form and the no-internet image.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.composeView.visibility = View.VISIBLE
    }

    /**
     * The form is set to GONE while disconnected, so the submit button cannot be reached until
     * onNetworkConnected shows it again.
     */
    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.composeView.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}

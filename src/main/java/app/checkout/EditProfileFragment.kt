/*
 * Shows a profile edit form and sends the changed first and last name to the server, while the
 * e-mail is shown read-only. onViewCreated loads the stored default data and login data, sets up
 * the title bar, and then shows either the Compose form or a no-internet view. onNetworkConnected
 * and onNetworkDisconnected switch between those same two views later. The form in
 * composeEditProfile takes its starting values from the fragment arguments, refuses blank names,
 * shows the progress bar and calls ProfileViewModel.editProfile. The result comes back through
 * editProfileLiveData: the observer hides the progress bar and shows a translated toast, and on
 * success it also stores the returned profile as JSON and sets flagD on the activity-scoped
 * ToggleStateViewModel.
 */
package app.checkout

import android.app.Application
import android.graphics.Color as AndroidColor
import android.os.Bundle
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.FragmentEditProfileComposeBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import app.language.Translator
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.ToggleStateViewModel
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import core.ApiHelper
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.IconLoader
import app.theme.ThemeColors
import app.theme.ThemeUi
import app.theme2.AppConfig
import app.di.ServiceLocator
import network.ApiService
import network.Result

/**
 * The fragment is also its own title-bar listener, but only the back button does anything; the
 * search, title and right-button callbacks are empty. The Compose form reaches the private colors,
 * binding and view model through the fragment reference passed to it, which works because
 * companion members can access the private members of their class.
 */
@Suppress("DEPRECATION")
class EditProfileFragment :
    BaseFragment<ProfileViewModel, FragmentEditProfileComposeBinding, ProfileRepository>(),
    TitleBarListener {
    /**
     * Assigned in onViewCreated before any Compose content is set. composeEditProfile reads it for
     * the button theme and the save URL, so composing the form before that assignment would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Stays null until onViewCreated. Its token type and access token are joined into the token
     * string passed to editProfile on save.
     */
    var loginData: LoginData? = null

    /**
     * Scoped to the host activity, so other fragments of that activity that use
     * ToggleStateViewModel see the same flagD that a successful save sets.
     */
    private val viewModel3: ToggleStateViewModel by activityViewModels()

    /**
     * The cast throws ClassCastException if ServiceLocator.create returns anything other than an
     * ApiService.
     */
    override fun getRepository() = ProfileRepository(ServiceLocator.create(helper) as ApiService)
    override fun getViewModelClass() = ProfileViewModel::class.java
    /**
     * The layout is inflated without attaching it to the container and then bound, because the
     * fragment manager attaches the returned root view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentEditProfileComposeBinding.bind(
            inflater.inflate(
                R.layout.fragment_edit_profile_compose,
                container,
                false
            )
        )

    override fun getApp(): Application = requireActivity().application

    /**
     * This field and the color fields after it are evaluated once, in declaration order, when the
     * fragment object is constructed.
     */
    private val titleColor = ThemeColors.pickColorByTheme(
        dark = ThemeColors.colorGray31,
        light = ThemeColors.colorWhite
    )

    val dividerColor = ThemeColors.pickColorByTheme(
        dark = ThemeColors.colorGray82,
        light = ThemeColors.colorGray111
    )

    private val emailTextColor = ThemeColors.pickColorByTheme(
        dark = ThemeColors.colorGray176,
        light = ThemeColors.colorGray111
    )

    private val backgroundColor = ThemeColors.mutedIconColor

    /**
     * Unlike the fields around it, this field checks themeMode directly: gray 111 in dark mode and
     * gray 82 in every other mode.
     */
    private val borderColor =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray111 else ThemeColors.colorGray82

    /**
     * Kotlin runs this block at its place among the property initializers, after borderColor and
     * before errorColor.
     */
    init {
        ThemeColors.createColorModel(
            dark = ThemeColors.colorGray31,
            light = ThemeColors.colorWhite,
            other = null
        )
    }

    private val errorColor = ThemeColors.colorRed

    private val focusedColor = ThemeColors.pickColorByTheme(
        dark = ThemeColors.colorBlack,
        light = ThemeColors.colorWhite
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before the Compose content is set further down, because the form reads both
        // defaultData and loginData.
        defaultData = ApiData.getDefaultData(requireContext())
        loginData = ApiData.getLoginData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.profile))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Connectivity at this moment decides only the first view; later changes arrive through
        // onNetworkConnected and onNetworkDisconnected.
        if (Utils.isNetworkConnected(requireContext())) {
            binding.rlNoInternet.setVisibility(View.GONE)
            binding.composeView.visibility = View.VISIBLE
            binding.composeView.setContent {
                composeEditProfile(this@EditProfileFragment)
            }
        } else {
            binding.imgNoInternet.visibility = View.VISIBLE
            binding.rlNoInternet.visibility = View.VISIBLE
            binding.composeView.visibility = View.GONE
            binding.imgNoInternet.setImageResource(ThemeColors.noInternetImageRes)
        }

        // Observe result
        viewModel.editProfileLiveData.observe(viewLifecycleOwner) { result ->
            result?.let {
                // Hidden for both success and failure, which undoes the VISIBLE set by the save
                // button's click handler.
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Result.Success -> {
                        // Translator returns the text through a callback, so the toast appears
                        // whenever that callback runs, not inline.
                        Translator.translate("Profile Updated") { text ->
                            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                        }
                        // The returned value is saved in its Gson JSON form as the user profile
                        // data.
                        ApiData
                            .saveUserProfileData(requireContext(), Gson().toJson(it.value))
                        // Set before the fragment is attached again, so anything watching the
                        // shared flag sees the change first.
                        viewModel3.flagD.value = true

                        (requireActivity() as HomeActivity).attachFragment(this)
                    }

                    is Result.Failure -> {
                        // The server's error message is converted to a string and translated
                        // before it is shown in the toast.
                        Translator.translate(it.errorBody?.message.toString()) { text ->
                            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // The theme color is converted to an ARGB int because the view's background setter takes a
        // platform color.
        binding.root.setBackgroundColor(backgroundColor.toArgb())
    }

    override fun onSearchTextChanged(textValue: String) {}
    override fun onTitleClick() {}
    override fun onSearchClose() {}
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
    /**
     * Shows the form and hides the no-internet view, as in the online branch of onViewCreated. It
     * depends on onViewCreated having already assigned defaultData.
     */
    override fun onNetworkConnected() {
        binding.rlNoInternet.setVisibility(View.GONE)
        binding.composeView.visibility = View.VISIBLE
        binding.composeView.setContent {
            composeEditProfile(this@EditProfileFragment)
        }
    }

    /**
     * Same as the offline branch of onViewCreated: hides the form and shows the no-internet image.
     */
    override fun onNetworkDisconnected() {
        binding.imgNoInternet.visibility = View.VISIBLE
        binding.rlNoInternet.visibility = View.VISIBLE
        binding.composeView.visibility = View.GONE
        binding.imgNoInternet.setImageResource(ThemeColors.noInternetImageRes)
    }

    companion object {
        const val defaultIndex = 0

        /**
         * Takes the fragment as a parameter because the companion has no instance of its own.
         * Arguments, colors, binding and view model are all read through that reference.
         */
        @Composable
        fun composeEditProfile(fragment: EditProfileFragment) {
            val bundle = fragment.arguments
            // remember keeps the typed text across recompositions, so the arguments only seed each
            // field on the first composition. A missing bundle or a missing key starts the field
            // empty.
            val state: MutableState<String> =
                remember { mutableStateOf(bundle?.getString("first_name") ?: "") }
            val state2: MutableState<String> =
                remember { mutableStateOf(bundle?.getString("last_name") ?: "") }
            // Not remembered because the field can never change it. The default covers a missing
            // key, and the elvis covers a null arguments bundle.
            val strEmail = bundle?.getString("email", "") ?: ""

            // Both flags start false and change only in the save button's click handler, so no
            // error text shows before the first save attempt.
            val error: MutableState<Boolean> = remember { mutableStateOf(false) }
            val error2: MutableState<Boolean> = remember { mutableStateOf(false) }

            Column(modifier = Modifier.background(fragment.backgroundColor)) {
                Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)) {
                    TextField(
                        value = state.value,
                        onValueChange = { state.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(6.dp)),
                        textStyle = TextStyle(
                            color = fragment.titleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        ),
                        label = { Text(fragment.getString(R.string.first_name)) },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.focusedColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.dividerColor
                        )
                    )
                }
                // The first-name error line reuses the first-name label string as its text,
                // translated through this remembered state.
                if (error.value) {
                    val firstNameText = remember { mutableStateOf(fragment.getString(R.string.first_name)) }
                    // This call runs on every composition of this branch. When the callback writes
                    // the state, the Text below recomposes with the translated value.
                    Translator.translate(fragment.getString(R.string.first_name)) { firstNameText.value = it }
                    Text(
                        text = readFirstNameText(firstNameText),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                        color = fragment.errorColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primaryFontFamily
                    )
                }
                Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                    // The label shows the untranslated string until the Translator callback
                    // replaces it.
                    val lastNameHint = remember { mutableStateOf(fragment.getString(R.string.lname_name)) }
                    Translator.translate(fragment.getString(R.string.lname_name)) { lastNameHint.value = it }
                    TextField(
                        value = state2.value,
                        onValueChange = { state2.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(6.dp)),
                        textStyle = TextStyle(
                            color = fragment.titleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        ),
                        label = { Text(lastNameHint.value) },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.focusedColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.dividerColor
                        )
                    )
                }
                if (error2.value) {
                    // Unlike the hint above, this starts from last_name rather than lname_name. It
                    // translates the state's current value, which after the first callback is
                    // already the translated text.
                    val lastNameErrorText = remember { mutableStateOf(fragment.getString(R.string.last_name)) }
                    Translator.translate(lastNameErrorText.value) { lastNameErrorText.value = it }
                    Text(
                        text = lastNameErrorText.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                        color = fragment.errorColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primaryFontFamily
                    )
                }
                Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                    val emailHint = remember { mutableStateOf(fragment.getString(R.string.email)) }
                    Translator.translate(fragment.getString(R.string.email)) { emailHint.value = it }
                    // The e-mail address is shown but cannot be edited
                    TextField(
                        value = strEmail,
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(6.dp)),
                        enabled = false,
                        textStyle = TextStyle(
                            color = fragment.emailTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        ),
                        label = { Text(emailHint.value) },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.focusedColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.dividerColor
                        )
                    )
                }

                // Null when the theme has no button color object; in that case null is what
                // reaches the createColorModel call below.
                val buttonColorObject = fragment.defaultData.theme?.base_style?.button_color_object?.app_data
                    ?.let { AppConfig.headerToBrush(it) }
                fragment.defaultData.theme?.base_style?.button_color?.let { colorHex ->
                    Color(AndroidColor.parseColor(colorHex))
                }

                ThemeColors.createColorModel(
                    dark = ThemeColors.colorGray31,
                    light = ThemeColors.colorWhite,
                    other = buttonColorObject
                )
                SolidColor(ThemeColors.accentColor)
                // The button background uses white in light mode and gray 31 in dark mode, with
                // AppTheme.defaultPalette as the fallback.
                val buttonBrush = ThemeUi.setGradientBrush(
                    ThemeColors.createColorModel(
                        dark = ThemeColors.colorGray31,
                        light = ThemeColors.colorWhite,
                        other = AppTheme.defaultPalette
                    )
                )!!
                // The first entry of the theme's text colors, if there is one, picks the save
                // label color. pickIconColor receives black and white as its other candidates.
                val textColors = AppTheme.currentPalette?.colors
                // Null when there is no current palette, and pickIconColor then receives null as
                // its third argument.
                val buttonTextColor = textColors?.get(0)
                val saveTextColor =
                    ThemeColors.pickIconColor(ThemeColors.colorBlack, ThemeColors.colorWhite, buttonTextColor)
                val saveTextStyle = TextStyle(
                    color = saveTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.primaryFontFamily
                )
                // In this chain the background is drawn with IconLoader.cornerShape before
                // clickable and clip, so the brush takes that shape directly rather than through
                // the clip.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .background(buttonBrush, IconLoader.cornerShape)
                        .border(1.dp, fragment.borderColor, IconLoader.cornerShape)
                        .clickable {
                            // Blank means empty or whitespace only: "  " sets the error and " A"
                            // does not. Both flags are recomputed on every click, so a field that
                            // has been corrected clears its message.
                            error.value = state.value.isBlank()
                            error2.value = state2.value.isBlank()
                            // The request is sent only when both names pass the check.
                            if (!error.value && !error2.value) {
                                // Shown here and hidden again by the editProfileLiveData observer
                                // in onViewCreated.
                                fragment.binding.progressBar.visibility = View.VISIBLE
                                // The URL is read with !!, so a missing
                                // api_ams_wc_get_user_profile entry throws here. The token string
                                // joins token type and access token with one space, for example
                                // "Bearer abc". The map keys are the same keys the form was seeded
                                // from.
                                fragment.viewModel.editProfile(
                                    fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                                    "${fragment.loginData?.token_type} ${fragment.loginData?.access_token}",
                                    hashMapOf("first_name" to state.value, "last_name" to state2.value)
                                )
                            }
                        }
                        .clip(IconLoader.cornerShape)
                ) {
                    // Same remember-then-translate pattern as the labels: the untranslated save
                    // string shows until the callback replaces it.
                    val saveState = remember { mutableStateOf(fragment.getString(R.string.save)) }
                    Translator.translate(fragment.getString(R.string.save)) { saveState.value = it }
                    Text(
                        text = readSaveText(saveState),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(12.3.dp),
                        style = saveTextStyle
                    )
                }
            }
        }

    }
}

/**
 * Reading the state's value during composition subscribes the caller, so the error Text recomposes
 * when the translation arrives.
 */
private fun readFirstNameText(firstNameState: MutableState<String>): String {
    return firstNameState.value
}

/**
 * Works like readFirstNameText, but for the save button label.
 */
private fun readSaveText(saveState: MutableState<String>): String {
    return saveState.value
}

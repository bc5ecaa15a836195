/*
 * Shows a picker of connected stores, with optional map markers, built from default data that
 * ApiData reads with the current context. While the view exists it sets a light status bar, and
 * onDestroyView undoes that for the host activity. onViewCreated first lays out the title bar and
 * heading from the fragment arguments and the host activity type. It then turns each connected
 * store into a StoreItem and, in a second pass, collects parent settings and map markers into a
 * MergeComposeState, and passes both to the merge view. Picking a store saves that store's
 * credentials and starts MainActivity.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.base.AppDatabase
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.defaultData.MultisiteConnectedStores
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import java.util.ArrayList
import java.util.Locale
import core.ApiHelper
import core.BaseFragment
import app.config.AppCredentials
import app.repository.SplashRepositoryImpl
import app.theme.ThemeColors
import app.util.Utils
import app.viewmodel.SplashViewModel
import app.di.ServiceLocator
import com.obvomex.baselibrary.merge.MergeAppListener
import com.obvomex.baselibrary.merge.MergeComposeState
import com.obvomex.baselibrary.merge.MergeComposeState.MapMarker
import com.obvomex.baselibrary.model.StoreItem
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiService
import cysalix.genesismatrimony.android.databinding.FragmentMultiSiteBinding
import app.theme2.AppConfig
import com.obvomex.baselibrary.titlebar.TitleBarListener
import prefs.PrefsStore
import insets.InsetsHelper

class MultiSiteFragment : BaseFragment<SplashViewModel, FragmentMultiSiteBinding, ApiHelper>(),
    MergeAppListener, TitleBarListener {

    /**
     * Assigned in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amsmergeapp: AMSMergeComposeView
    private val apiSource = ServiceLocator()

    /**
     * attachToRoot is false, so the inflated view is returned without being added to the
     * container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMultiSiteBinding.inflate(inflater!!, container, false)

    override fun getRepository(): ApiHelper {
        return (SplashRepositoryImpl(ServiceLocator.create(apiSource) as ApiService))
    }

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    /**
     * Reverses the light status bar set in onViewCreated: HomeActivity restores its own style, and
     * any other host has the light-status-bar flag cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Restore based on active host
        if (activity is HomeActivity) {
            (activity as HomeActivity).updateStatusBarStyle()
        } else {
            // WindowInsetsController exists only from API 30 (R), so older versions fall back to
            // the deprecated systemUiVisibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window?.insetsController?.let { controller ->
                    InsetsHelper.clearLightStatusBar(controller)
                }
            } else {
                // On versions before R, only the light status bar bit is cleared; other system UI
                // bits are kept.
                @Suppress("DEPRECATION")
                requireActivity().window.decorView.systemUiVisibility =
                    requireActivity().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /**
     * Order matters below: the title bar visibility chosen from the arguments is overridden
     * afterwards for a HomeActivity host, and the store list is built only after the network check
     * passes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Light status bar while this screen is shown
        if (activity is HomeActivity) {
            (activity as HomeActivity).applySystemUiMode(false)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window?.insetsController?.let { controller ->
                    InsetsHelper.setLightStatusBar(controller)
                }
            } else {
                // Unlike the branch in onDestroyView, this assignment replaces all
                // systemUiVisibility bits with just the light-status-bar flag.
                @Suppress("DEPRECATION")
                requireActivity().window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        amsmergeapp = binding.amsMergeApp

        //  Setting up title bar heading
        binding.titleBar.setTitleBarHeading(getString(R.string.make_a_selection))
        binding.titleBar.setTitleBarListener(this)

        // Setting the heading text
        var text = resources.getString(R.string.make_a_selection)
        binding.tvHeading.text = text

        // With fromBottom true the host is cast to HomeActivity. Under any other host the cast
        // throws, the empty catch absorbs it and the left button keeps its layout default. A
        // missing key changes nothing.
        try {
            // Check if the fragment was opened from the bottom navigation bar
            arguments?.let { bundle ->
                if (bundle.containsKey("fromBottom")) {
                    val fromBottom = bundle.getBoolean("fromBottom")
                    if (fromBottom) {
                        val navHost = requireActivity() as HomeActivity
                        // From the bottom bar, the left button is MENU when the host allows a
                        // menu, otherwise none; any other entry gets BACK.
                        binding.titleBar.setLeftButton(
                            if (navHost.shouldShowMenu()) {
                                AMSTitleBar.LeftButton.MENU
                            } else {
                                AMSTitleBar.LeftButton.NONE
                            }
                        )
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                    }
                }
            }
        } catch (e: Exception) {

        }


        // fromStart true hides the title bar and keeps tvHeading as the only heading. False hides
        // tvHeading and shows the title bar. Without the key both keep their layout visibility.
        try {

            arguments?.let { bundle ->
                if (bundle.containsKey("fromStart")) {
                    val flag = bundle.getBoolean("fromStart")

                    if (flag) {
                        binding.titleBar.visibility = View.GONE
                    } else {
                        binding.tvHeading.visibility = View.GONE
                        binding.titleBar.visibility = View.VISIBLE
                    }
                }
            }

        } catch (e: Exception) {

        }

        //adding the merge app Listener
        amsmergeapp.setMergeAppListener(this)

        //Hiding the images group in MainActivity
        if (activity is MainActivity) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE
        }

        // Runs after the fromStart check, so inside HomeActivity the title bar is hidden whatever
        // fromStart said.
        if (activity is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
            binding.titleBar.visibility = View.GONE
            (activity as HomeActivity).updateChatFloatVisibility(View.GONE)
        }

        //singleton class instance making
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        //getting the default data
        val defaultData: DefaultData = ApiData.instance!!.getDefaultData(requireContext())
        // Nullable: a null or empty list skips building, and the merge view is never updated.
        val list: ArrayList<MultisiteConnectedStores>? =
            defaultData.multisite_connected_stores

        // When this returns false, the else branch shows the no-internet image instead of the
        // store list.
        if (ensureNetwork(requireContext(), this)) {

            //Hiding the site header
            binding.siteHead.visibility = View.GONE

            // siteHead has already been hidden at this point, even if the list turns out to be
            // empty.
            if (list != null && list.isNotEmpty()) {

                val stores = ArrayList<StoreItem>()

                // copying the data from the Default Data to Store Item
                for (i in 0 until list.size) {

                    // Each StoreItem copies one MultisiteConnectedStores entry field by field.
                    // Order is kept, so stores[i] matches list[i].
                    val store = StoreItem()

                    store.clientId = list[i].client_id
                    store.countryIso = list[i].country_iso
                    store.clientSecret = list[i].client_secret
                    store.countryName = list[i].country_name
                    store.appName = list[i].app_name
                    store.isParent = list[i].is_parent
                    store.showAppIcon = list[i].show_app_icon
                    store.showAppName = list[i].show_app_name
                    store.showCountryFlag = list[i].show_country_flag
                    store.showCountryName = list[i].show_country_name
                    store.showSiteUrl = list[i].show_site_url

                    //check if the current item selected or not
                    store.isSelected = list[i].client_id == requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).getString("client_id", "").toString() || list[i].client_id == AppCredentials.clientId

                    store.appId = list[i].app_id.toString()

                    // storeUrl is set only for a non-empty value starting with "http"; otherwise
                    // the StoreItem default stays.
                    if (list[i].store_url.isNotEmpty()) {
                        if (list[i].store_url.startsWith("http")) {
                            store.storeUrl = list[i].store_url
                        }
                    }

                    //check if the flag or the app icon has to be shown
                    if (list[i].show_country_flag == 1) { // should be show country flag or not

                        store.iconUrl = "${defaultData.aws_directory?.countriesFlagUrl?.flag_url}${
                            list[i].country_iso.lowercase(
                                Locale.ROOT
                            )
                        }.png"

                    } // should be show app icon
                    else if (list[i].show_app_icon == 1) {

                        // Path is aws_url/user_id/app_id/ followed by the Display directory and
                        // the icon file name joined with no separator between them.
                        store.iconUrl =
                            "${defaultData.aws_url}/${list[i].user_id}/${list[i].app_id}/${defaultData.aws_directory?.appIcon?.Display}${list[i].app_icon_image}"

                    }

                    // add the store to the store list
                    stores.add(store)
                }

                // making the mergeState
                val mergeState = MergeComposeState()

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }

                //getting the connected stores again
                val list: ArrayList<MultisiteConnectedStores>? =
                    ApiData.instance!!.getDefaultData(requireContext()).multisite_connected_stores

                // A second connectivity check: if it fails here, updateMergeApp is not called and
                // the merge view keeps whatever it showed before.
                if (ensureNetwork(requireContext(), this)) {
                    // iterate through default data to generate the map markers and the merge state
                    if (list != null && list.isNotEmpty()) {
                        // Holds the parent's app_id for marker image paths. Stores before the
                        // parent in the list use the starting value.
                        var childAppId = ""

                        for (i in list) {

                            //parent store config
                            if (i.is_parent == 1) {
                                if (i.title.isNotEmpty()) {
                                    mergeState.title = i.title
                                }
                                mergeState.showLocations = i.show_locations == 1
                                mergeState.showDistance = i.show_distance == 1
                                childAppId = i.app_id.toString()
                                // "layout-1" maps to mode 1; any other value, including null, maps
                                // to 0.
                                mergeState.layoutMode =
                                    if (i.layout == "layout-1") 1 else 0
                            }

                            // Checked for each entry in list order, so entries before the parent
                            // see the MergeComposeState default. Markers start only once a parent
                            // with show_locations == 1 has been processed.
                            if (mergeState.showLocations) {


                                // Entries with no coordinates, or with latitude or longitude
                                // exactly 0.0, get no marker.
                                i.map_coordinates?.let { mapCoordinate ->
                                    if (mapCoordinate.latitude != 0.0 && mapCoordinate.longitude != 0.0) {

                                        // Marker images sit under the parent's app_id folder and
                                        // the flaticon directory. Without a marker image the empty
                                        // URL is passed.
                                        val mapMarkerImageUrl =
                                            if (i.location_marker_image?.isNotEmpty() == true) {
                                                "${defaultData.aws_url}/${defaultData.user_id}/${childAppId}/${defaultData.aws_directory?.icons?.flaticon}/${i.location_marker_image}"
                                            } else {
                                                ""
                                            }

                                        // The marker's clientId holds app_id, not client_id.
                                        // Colours fall back to "#FF4848" (selected) and "#838383"
                                        // (unselected) when the colour object chain is null.
                                        val mapMarker = MapMarker(
                                            isParent = i.is_parent ?: 0,
                                            lat = i.map_coordinates?.latitude ?: 0.0,
                                            lon = i.map_coordinates?.longitude ?: 0.0,
                                            type = i.app_name,
                                            location = i.country_name,
                                            clientId = i.app_id.toString(),
                                            imageBitmap = mapMarkerImageUrl,
                                            selectedMarkerColor = i.selected_location_marker_color_object?.app_data?.colors?.get(
                                                0
                                            )?.hex ?: "#FF4848",
                                            unselectedMarkerColor = i.location_marker_color_object?.app_data?.colors?.get(
                                                0
                                            )?.hex ?: "#838383",
                                            isBlackIcon = i.is_black_icon ?: 0
                                        )
                                        // If mapMarkers is null, the safe call skips adding and
                                        // the marker is dropped.
                                        mergeState.mapMarkers?.add(mapMarker)
                                    }
                                }


                            }
                        }
                    }
                    //setting the merge app configuration
                    amsmergeapp.updateMergeApp(list = stores.toList(), mergeState = mergeState)
                }
            }
        }
        else
        {
            // Offline state: the store list is hidden and the themed no-internet image and
            // disabled colour are shown.
            binding.amsMergeApp.visibility = View.GONE

            // Show No Internet Image
            binding.imgNoBlog.visibility = View.VISIBLE

            // Set the no internet image resource
            val imageUrl = ThemeColors.noInternetImageRes
            binding.imgNoBlog.setImageResource(imageUrl)


            binding.siteHead.setBackgroundColor(ThemeColors.disabledColor.toArgb())

            // Make entire root layout background disabled color
            binding.rootLayout.setBackgroundColor(ThemeColors.disabledColor.toArgb())

            // In HomeActivity, the title bar and bottom bar hidden earlier are shown again so the
            // user can leave the offline screen.
            if(activity is HomeActivity){
                binding.titleBar.visibility = View.VISIBLE
                (activity as HomeActivity).showBottomBar()
            }
        }
    }


    // Called when a store item is clicked
    override fun onItemClick(item: StoreItem) {
        // Any exception, including a null clientId or clientSecret, is printed and the activity is
        // not started. Writes made before the failure stay saved.
        try {

            if (AppConfig.offlineMode) {
                // In offline mode the database clear runs in a new IO coroutine that is not
                // awaited, so it can still be running when MainActivity starts.
                CoroutineScope(Dispatchers.IO).launch {
                    AppDatabase.getInstance(requireContext()).clearData()
                }
            }

            // If clientSecret is null, the "client_id" written here is already saved when the
            // throw at the next line happens.
            PrefsStore.putString(requireContext(), "client_id", item.clientId!!)
            PrefsStore.putString(requireContext(), "client_secret", item.clientSecret!!)
            PrefsStore.putBoolean(requireContext(), "multiSite", true)
            PrefsStore.putString(requireContext(), "MergeAppName", item.appName ?: "")

            // AppCredentials is updated after the preferences, so the in-memory credentials are
            // set only when all four writes succeed.
            AppCredentials.clientId = item.clientId!!
            AppCredentials.clientSecret = item.clientSecret!!
            Utils.isLoaded  = true
            startActivity(Intent(requireContext(), MainActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onFragmentReady() {
        onAttachHome(requireContext())
    }


    override fun onTextSubmitted(textValue: String) {
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setLeftButton(button, this)
    }

    override fun onRightButtonClick(item: AMSTitleBar.RightButton) {
    }

    fun onLoadingStarted() {
    }

    fun onLoadingFinished() {
    }

    /**
     * Only swaps visibility. The list and background colours are not rebuilt, so a screen that
     * opened offline still has no stores passed to the merge view.
     */
    override fun onNetworkConnected() {
        binding.amsMergeApp.visibility = View.VISIBLE
        binding.imgNoBlog.visibility = View.GONE
    }

    /**
     * Repeats the offline branch of onViewCreated, so a connection lost while open looks the same
     * as starting offline.
     */
    override fun onNetworkDisconnected() {
        binding.amsMergeApp.visibility = View.GONE
        binding.imgNoBlog.visibility = View.VISIBLE
        // Set the no internet image resource
        val imageUrl = ThemeColors.noInternetImageRes
        binding.imgNoBlog.setImageResource(imageUrl)


        binding.siteHead.setBackgroundColor(ThemeColors.disabledColor.toArgb())
        binding.rootLayout.setBackgroundColor(ThemeColors.disabledColor.toArgb())

        if(activity is HomeActivity){
            binding.titleBar.visibility = View.VISIBLE
            (activity as HomeActivity).showBottomBar()
        }
    }

}

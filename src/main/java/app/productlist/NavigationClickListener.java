/*
 * Handles navigation clicks, choosing the handler from the case index and casting the single
 * stored owner to the type that index expects. Indexes 0 to 2 forward the click to the post list,
 * the slider menu or the web-view title bar. Index 4 logs the user out from the home activity.
 * Every other index, 3 included, runs the getting-started flow: it saves client credentials, then
 * loads default data from the network or, when offline, through ApiData. Each handler reads
 * everything it needs from the owner and from static configuration.
 */
package app.productlist;

import app.checkout.DefaultDataObserver;
import app.checkout.GettingStartedFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.viewmodel.SplashDefaultDataV2ContinuationKt;
import app.viewmodel.SplashViewModel;

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;

import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.ui.activities.AuthActivity;
import cysalix.genesismatrimony.android.ui.activities.HomeActivity;

import app.theme2.AppConfig;
import app.util.HtmlUtils;
import app.config.AppCredentials;
import app.util.Utils;
import app.ui.callbacks.AppDatabaseCleanup;
import app.ui.callbacks.ToastShower;
import cysalix.genesismatrimony.android.databinding.GettingStartedBinding;
import com.obvomex.baselibrary.sidemenu.SideMenuListener;
import app.flags.FeatureFlags;
import com.obvomex.baselibrary.titlebar.WebViewTitleBarListener;
import app.logging.Logger;
import prefs.PrefsStore;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click listener for navigation actions (reload, menus, logout, getting started); {@code caseIndex} selects the behaviour.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    /**
     * The constructor takes the owner first and the case index second, the reverse of the item and
     * mixed listeners, which take the index first.
     */
    public NavigationClickListener(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int id = this.caseIndex;
        Object own = this.owner;
        switch (id) {
            case 0 -> {
                AMSPostListComposeView view1 = (AMSPostListComposeView) own;
                int i = AMSPostListComposeView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(view1, "this$0");
                Logger.log("Base Library", "Time Out Clicked");
                // Posts are reloaded only when a listener is attached, so with no listener the
                // timeout click is logged and otherwise ignored.
                if (view1.getListener() != null) {
                    view1.loadPosts();
                }

            }
            case 1 -> {
                AMSNewSliderMenu menu = (AMSNewSliderMenu) own;
                int index = AMSNewSliderMenu.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                SideMenuListener listener = menu.sideMenuListener;
                if (listener != null) {
                    listener.onCloseRequested();
                }

            }
            case 2 -> {
                AMSWebViewTitleBar bar = (AMSWebViewTitleBar) own;
                int index = AMSWebViewTitleBar.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(bar, "this$0");
                // Any exception thrown by the title-bar listener is caught and printed, so a
                // failing callback does not propagate out of onClick.
                try {
                    WebViewTitleBarListener titleBarListener = bar.titleBarListener;
                    if (titleBarListener != null) {
                        titleBarListener.onTitleBarClicked();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            case 4 -> {
                HomeActivity activity = (HomeActivity) own;
                int i2 = HomeActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Utils utils = Utils.INSTANCE;
                boolean networkConnected = utils.isNetworkConnected(activity);
                // Logout runs only with a network connection. Offline, nothing is cleared and the
                // network_offline string is shown through a ToastShower bound to the activity.
                if (networkConnected) {
                    if (FeatureFlags.localDatabaseEnabled) {
                        // The database cleanup is launched without being awaited, in a new scope
                        // on the IO dispatcher, so it can still be running when the auth screen
                        // starts.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppDatabaseCleanup(activity));
                    }

                    // These ten removals clear the login, profile, cart, recently viewed, language
                    // and dashboard entries. A session key stored under any other name is not
                    // cleared by logout.
                    PrefsStore.remove(activity, "isLoggedIn");
                    PrefsStore.remove(activity, "login_data");
                    PrefsStore.remove(activity, "user_profile_data");
                    PrefsStore.remove(activity, "cart_products");
                    PrefsStore.remove(activity, "recently_viewed_products");
                    PrefsStore.remove(activity, "local");
                    PrefsStore.remove(activity, "language");
                    PrefsStore.remove(activity, "selected_language_code");
                    PrefsStore.remove(activity, "selected_language_name");
                    PrefsStore.remove(activity, "dashboard_data");

                    // English is applied before the auth activity starts, matching the stored
                    // language keys removed above.
                    activity.applyLanguage("en");
                    Intent intent = new Intent(activity, AuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_app_launch", false);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else {
                    String msg = activity.getString(R.string.network_offline);
                    Intrinsics.checkNotNullExpressionValue(msg, "getString(R.string.network_offline)");
                    HtmlUtils.resolveText(msg, new ToastShower(activity));
                }
            }
            default -> {
                GettingStartedFragment fragment = (GettingStartedFragment) own;
                int id2 = GettingStartedFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String clientId = AppCredentials.clientId;
                String clientSecret = AppCredentials.clientSecret;
                Utils utils = Utils.INSTANCE;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                String appName = fragment.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
                // Credentials are saved before the connectivity check, so they are stored in both
                // the online and the offline branch.
                utils.saveCredentials(context, clientId, clientSecret, appName);

                View progressBar = ((GettingStartedBinding) fragment.getBinding()).progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                // The progress bar is made visible here, and nothing in this handler hides it
                // again.
                progressBar.setVisibility(View.VISIBLE);
                Context networkContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(networkContext, "requireContext()");
                boolean isNetworkConnected = utils.isNetworkConnected(networkContext);
                if (isNetworkConnected) {
                    SplashViewModel viewModel = (SplashViewModel) fragment.getViewModel();
                    String url = AppConfig.Companion.getBaseUrl();
                    // The endpoint is the configured base URL with /api/default appended, so a
                    // base B yields B/api/default.
                    String _url = url.concat("/api/default");
                    Intrinsics.checkNotNullParameter(_url, "url");
                    // The fetch runs in the view model's scope and is cancelled when the view
                    // model is cleared. The observer is added after the launch, but LiveData
                    // delivers its latest value when an observer becomes active, so a value set
                    // first is not missed. Tying the observer to the view lifecycle owner removes
                    // it when the fragment's view is destroyed.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SplashDefaultDataV2ContinuationKt.splashDefaultDataV2Continuation(viewModel, _url, continuation));
                    ((SplashViewModel) fragment.getViewModel()).getDefaultDataLive().observe(fragment.getViewLifecycleOwner(), new DefaultDataObserver(fragment));

                } else {
                    // ApiData.instance is created on first use when still null. The offline branch
                    // then builds default data from the context and passes it straight to
                    // processDefaultData, bypassing the view model.
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }

                    Context appContext = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "requireContext()");
                    fragment.processDefaultData(ApiData.Companion.getDefaultData(appContext));
                }
            }
        }
    }
}

package app.checkout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for a product's wishlist heart on the message screen; guests are sent to login
 * instead of calling the wishlist helpers.
 */
public final class ProductFavoriteClickListener implements View.OnClickListener {

    public final DashboardFragment fragment;
    public final Value product;
    public final ImageView wishlistIcon;

    public ProductFavoriteClickListener(DashboardFragment messageFragment, Value value, ImageView imageView) {
        this.fragment = messageFragment;
        this.product = value;
        this.wishlistIcon = imageView;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment messageFragment = this.fragment;
        Intrinsics.checkNotNullParameter(messageFragment, "this$0");
        Value value = this.product;
        Intrinsics.checkNotNullParameter(value, "$product");
        Context requireContext = messageFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The login flag is read from the shared preferences file on every click, so a login or
        // logout takes effect without rebuilding this listener.
        if (!requireContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            int ignored = DashboardFragment.tabIndex;
            // The view model flag is cleared before the login screen is shown.
            messageFragment.getProductViewModel().clearFlagB();
            messageFragment.showFragment(new LoginFragment());
            return;
        }
        int ignored = DashboardFragment.tabIndex;
        View progressBar = ((AccountFragmentBinding) messageFragment.getBinding()).progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
        // The progress bar is shown before the request; hiding it again is left to the wishlist
        // helpers or their callbacks.
        progressBar.setVisibility(0);
        // The shared ApiData instance is created lazily on first use and reused after that.
        if (ApiData.instance == null) {
            ApiData.instance = new ApiData();
        }
        ApiData apiData = ApiData.instance;
        Intrinsics.checkNotNull(apiData);
        Context currentContext = messageFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(currentContext, "requireContext()");
        // Already wishlisted products go through the first helper, others through the second
        boolean contains = ApiData.getWishList(currentContext).contains(String.valueOf(value.getId()));
        if (contains) {
            DashboardFragment.addToWishlist(messageFragment, String.valueOf(value.getId()), new HeartIconLambda(this.wishlistIcon, messageFragment));
        } else {
            DashboardFragment.addToWishlist2(messageFragment, String.valueOf(value.getId()), new HeartRedIconLambda(this.wishlistIcon, messageFragment));
        }
    }
}

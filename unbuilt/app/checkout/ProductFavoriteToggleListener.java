/*
 * Heart-icon tap handler for products shown in a MessageFragment. Logged-out users are sent to
 * login after the product view model's flag is cleared. Logged-in users get the progress bar, and
 * then one of two wish-list helpers chosen by whether the product's id is already stored, each
 * given a setter for the same icon and fragment.
 */
package app.checkout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import qf.AccountFragmentBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ProductFavoriteToggleListener implements View.OnClickListener {

    public final MessageFragment fragment;
    public final Value product;
    public final ImageView wishlistIcon;

    public ProductFavoriteToggleListener(MessageFragment messageFragment, Value value, ImageView imageView) {
        this.fragment = messageFragment;
        this.product = value;
        this.wishlistIcon = imageView;
    }

    @Override
    public final void onClick(View view) {
        MessageFragment messageFragment = this.fragment;
        Intrinsics.checkNotNullParameter(messageFragment, "this$0");
        Value value = this.product;
        Intrinsics.checkNotNullParameter(value, "$product");
        Context requireContext = messageFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The isLoggedIn flag lives in the private CMS_SHARED_PREFERENCES file and defaults to
        // false when it has never been written.
        if (!requireContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            int ignored = MessageFragment.tabIndex;
            messageFragment.getProductViewModel().clearFlagB();
            messageFragment.showFragment(new LoginFragment());
            return;
        }
        int ignored = MessageFragment.tabIndex;
        // The binding must be an AccountFragmentBinding, or the cast throws ClassCastException.
        View progressBar = ((AccountFragmentBinding) messageFragment.getBinding()).progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
        // Visibility 0 is View.VISIBLE; nothing in this listener hides the bar again.
        progressBar.setVisibility(0);
        // ApiData.instance is created on first use when no instance exists yet.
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
            // A stored product goes to addToWishlist with a HeartIconSetter; any other product
            // goes to addToWishlist2 with a HeartRedIconSetter.
            MessageFragment.addToWishlist(messageFragment, String.valueOf(value.getId()), new HeartIconSetter(this.wishlistIcon, messageFragment));
        } else {
            MessageFragment.addToWishlist2(messageFragment, String.valueOf(value.getId()), new HeartRedIconSetter(this.wishlistIcon, messageFragment));
        }
    }
}

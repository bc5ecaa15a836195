/*
 * One listener class serves two unrelated taps, and the meaning of first, second and view depends
 * on action. With action 0 they are a DashboardFragment, a CartProductItem and the heart
 * ImageView. A logged-out user is then sent to LoginFragment; otherwise the product's wishlist
 * state is toggled through DashboardFragment, and a HeartIconUpdater updates the icon. Any other
 * action expects a CreateOrderResponse, an OrderDetailsFragment and an AMSButtonComposeView, and
 * opens PaymentsFragment with the order's payment address.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding;
import cysalix.genesismatrimony.android.databinding.OrderDetailsBinding;

import com.obvomex.baselibrary.button.AMSButtonComposeView;

import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem;
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse;

import kotlin.jvm.internal.Intrinsics;

import fragments.LoginFragment;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * The action code picks the branch in onClick and fixes which runtime types the three Object
     * fields must hold; a mismatch fails with ClassCastException at tap time.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final View view;

    public MultiActionClickListener(Object first, Object second, View view, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        Object obj = this.first;
        Object obj2 = this.second;
        switch (n) {
            default:
                CreateOrderResponse item = (CreateOrderResponse) obj;
                OrderDetailsFragment this$0 = (OrderDetailsFragment) obj2;
                AMSButtonComposeView this_apply = (AMSButtonComposeView) this.view;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                String order_checkout_payment_url = item.getOrder_checkout_payment_url();
                // Only when both the checkout payment URL and the plain payment URL are null or
                // empty does it play the button's animation on the order layout and stay on this
                // screen.
                if ((order_checkout_payment_url == null || order_checkout_payment_url.length() == 0) && ((item.getPayment_url() == null || item.getPayment_url().length() == 0))) {
                    ((OrderDetailsBinding) this$0.getBinding()).orderDetailsLayout.startAnimation(this_apply.getAnimation());
                    return;
                }
                PaymentsFragment paymentsFragment = new PaymentsFragment();
                Bundle bundle = new Bundle();
                String order_checkout_payment_url2 = item.getOrder_checkout_payment_url();
                boolean hasCheckoutUrl = false;
                if (order_checkout_payment_url2 != null && order_checkout_payment_url2.length() != 0) {
                    hasCheckoutUrl = true;
                }
                // The checkout URL wins when present. Both cases set from_my_order to true, so
                // they differ only in which URL goes under payment_url. Example: an empty checkout
                // URL and a set payment URL store the payment URL.
                if (hasCheckoutUrl) {
                    bundle.putString("payment_url", item.getOrder_checkout_payment_url());
                    bundle.putBoolean("from_my_order", true);
                } else {
                    bundle.putString("payment_url", item.getPayment_url());
                    bundle.putBoolean("from_my_order", true);
                }
                bundle.putString("order_id", String.valueOf(item.getId()));
                paymentsFragment.setArguments(bundle);
                this$0.showFragment(paymentsFragment);
                return;
            case 0:
                DashboardFragment messageFragment = (DashboardFragment) obj;
                CartProductItem cartProductItem = (CartProductItem) obj2;
                ImageView imageView = (ImageView) this.view;
                Intrinsics.checkNotNullParameter(messageFragment, "this$0");
                Intrinsics.checkNotNullParameter(cartProductItem, "$product");
                Context context = messageFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Login state comes from the isLoggedIn flag in the CMS_SHARED_PREFERENCES file,
                // opened in private mode (0), and counts as false when absent.
                if (!context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                    messageFragment.getProductViewModel().clearFlagB();
                    messageFragment.showFragment(new LoginFragment());
                    return;
                }
                View progressBar = ((AccountFragmentBinding) messageFragment.getBinding()).progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                // The progress bar is shown before the wishlist call; nothing in this listener
                // hides it again.
                progressBar.setVisibility(View.VISIBLE);
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                Context context1 = messageFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context1, "requireContext()");
                // The id is compared in its String.valueOf form. If it is already in the stored
                // wishlist, addToWishlist with HeartIconUpdater2 runs; otherwise the companion's
                // addToWishlist2 with HeartIconUpdater3 runs.
                if (ApiData.Companion.getWishList(context1).contains(String.valueOf(cartProductItem.getId()))) {
                    DashboardFragment.addToWishlist(messageFragment, String.valueOf(cartProductItem.getId()), new HeartIconUpdater2(imageView, messageFragment));
                    return;
                } else {
                    DashboardFragment.Companion.addToWishlist2(messageFragment, String.valueOf(cartProductItem.getId()), new HeartIconUpdater3(imageView, messageFragment));
                    return;
                }
        }
    }
}

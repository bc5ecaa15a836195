/*
 * Handles two kinds of clicks chosen by the case index. Index 1 toggles a product's wishlist state
 * from the dashboard, and sends the user to login when not signed in. Any other index closes a
 * payments dialog after stopping its timers and applying the chosen title-bar left button. The
 * third stored object is whatever view or dialog the branch needs: an ImageView for index 1 and an
 * AlertDialog otherwise.
 */
package app.productlist;

import app.checkout.DashboardFragment;
import app.checkout.FavoriteIconUpdater;
import app.checkout.HeartIconUpdater;
import fragments.LoginFragment;
import app.checkout.PaymentsFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for product and payment dialog buttons; {@code caseIndex} selects the behaviour.
 */
public final class ProductClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final Object argument;
    public final Object extra;

    /**
     * extra is typed as KeyEvent.Callback, which both View and Dialog implement, so one
     * constructor accepts either the ImageView or the AlertDialog.
     */
    public ProductClickListener(Object owner, Object argument, KeyEvent.Callback extra, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int id = this.caseIndex;
        Object extra = this.extra;
        Object arg = this.argument;
        Object own = this.owner;
        switch (id) {
            // Although this default is written first, it still matches only indexes other than 1,
            // because switch labels are matched by value, not by position.
            default -> {
                PaymentsFragment fragment = (PaymentsFragment) own;
                AMSTitleBar.LeftButton leftButton = (AMSTitleBar.LeftButton) arg;
                Dialog dialog = (AlertDialog) extra;
                int flag = PaymentsFragment.NO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(leftButton, "$leftButton");
                // Both nullable timers and the redirect countdown are cancelled before the button
                // is applied, so no countdown callback fires after the dialog is closed.
                CountDownTimer timer = fragment.redirectTimer;
                if (timer != null) {
                    timer.cancel();
                }

                fragment.redirectCountDown.cancel();
                CountDownTimer paymentTimer = fragment.paymentTimer;
                if (paymentTimer != null) {
                    paymentTimer.cancel();
                }

                fragment.setLeftButton(leftButton, fragment);
                dialog.cancel();
            }
            case 1 -> {
                DashboardFragment fragment = (DashboardFragment) own;
                Value product = (Value) arg;
                ImageView imageView = (ImageView) extra;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(product, "$product");

                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Mode 0 is Context.MODE_PRIVATE. A missing isLoggedIn key reads as false, so a
                // user who has never logged in is sent to the login screen.
                SharedPreferences sharedPrefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0);
                boolean isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false);
                if (!isLoggedIn) {
                    int code = DashboardFragment.tabIndex;
                    fragment.getProductViewModel().clearFlagB();
                    fragment.showFragment(new LoginFragment());
                } else {
                    int code = DashboardFragment.tabIndex;

                    View progressBar = ((AccountFragmentBinding) fragment.getBinding()).progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                    // The progress bar is shown before the wishlist call, and nothing in this
                    // handler hides it.
                    progressBar.setVisibility(View.VISIBLE);

                    // ApiData.instance is created when null, so the wishlist lookup below has an
                    // instance to call.
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }

                    Context appContext = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "requireContext()");
                    // The product id is compared as a string. If it is already among the stored
                    // wishlist ids, addToWishlist runs with a FavoriteIconUpdater; otherwise
                    // addToWishlist2 runs with a HeartIconUpdater. Each updater gets the tapped
                    // ImageView.
                    String idString = String.valueOf(product.getId());
                    if (ApiData.instance.getWishlistIds(appContext).contains(idString)) {
                        DashboardFragment.addToWishlist(fragment, String.valueOf(product.getId()), new FavoriteIconUpdater(imageView, fragment));
                    } else {
                        DashboardFragment.addToWishlist2(fragment, String.valueOf(product.getId()), new HeartIconUpdater(imageView, fragment));
                    }

                }

            }
        }
    }
}

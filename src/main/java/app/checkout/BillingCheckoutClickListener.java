/*
 * Decides what a checkout tap on the product detail screen does. With the billing flow enabled, it
 * reads the stored user profile through the ApiData singleton. If the postcode or phone is
 * missing, it sends the user to ShippingAddressFragment; if both are present, it shows the
 * progress bar and starts the billing flow for the captured SkuDetails. Without the billing flow
 * it clears a flag on the cart view model and opens LoginFragment.
 */
package app.checkout;

import android.content.Context;
import android.view.View;

import cysalix.genesismatrimony.android.databinding.ProductDetailBinding;
import app.viewmodel.ToggleStateViewModel;

import com.android.billingclient.api.SkuDetails;

import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData;

import kotlin.jvm.internal.Intrinsics;

import fragments.LoginFragment;

public final class BillingCheckoutClickListener implements View.OnClickListener {
    public final boolean isBillingFlow;
    public final ProductDetailFragment fragment;
    public final SkuDetails skuDetails;

    public BillingCheckoutClickListener(boolean isBillingFlow, ProductDetailFragment productDetailFragment, SkuDetails skuDetails) {
        this.isBillingFlow = isBillingFlow;
        this.fragment = productDetailFragment;
        this.skuDetails = skuDetails;
    }

    @Override
    public final void onClick(View view) {
        boolean isBillingFlow = this.isBillingFlow;
        ProductDetailFragment this$0 = this.fragment;
        SkuDetails skuDetails = this.skuDetails;
        int i = ProductDetailFragment.DEFAULT_INT;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(skuDetails, "$skuDetails");
        if (isBillingFlow) {
            // ApiData is created here if no instance exists yet, so the profile lookup below never
            // reads a null singleton.
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            Intrinsics.checkNotNull(ApiData.instance);
            Context requireContext = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            UserProfileData userProfileData = ApiData.Companion.getUserProfileData(requireContext);
            // With no profile or no billing block the tap does nothing at all: no screen change
            // and no progress bar.
            if (userProfileData == null || userProfileData.getBilling() == null) {
                return;
            }
            String postcode = userProfileData.getBilling().getPostcode();
            // Billing needs both a postcode and a phone number; otherwise the address screen is shown
            boolean missingDetails = true;
            if (!(postcode == null || postcode.length() == 0)) {
                String phone = userProfileData.getBilling().getPhone();
                if (!(phone == null || phone.length() == 0)) {
                    missingDetails = false;
                }
            }
            if (missingDetails) {
                this$0.showFragment(new ShippingAddressFragment());
                return;
            }
            // The progress bar is made visible before launchBillingFlow so it shows while the
            // purchase starts; nothing in this listener hides it again.
            View progressBar = ((ProductDetailBinding) this$0.getBinding()).progressBar;
            Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
            progressBar.setVisibility(View.VISIBLE);
            this$0.launchBillingFlow(skuDetails);
            return;
        }
        // Without the billing flow the tap always ends at LoginFragment, after clearFlagB on the
        // cart view model.
        this$0.getCartViewModel3().clearFlagB();
        this$0.showFragment(new LoginFragment());
    }
}

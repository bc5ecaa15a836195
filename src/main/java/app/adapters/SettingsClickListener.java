/*
 * Runs one of three click actions chosen by kind. Kind 0 passes a blog's id and name as strings to
 * a two-argument callback. Kind 1 clears the cart's applied coupons, shows a zero discount
 * formatted with the store settings and currency symbol, and recomputes the totals. Any other kind
 * opens a product detail through a DashboardFragment. The local item starts as first and is later
 * reused for the id string in kind 0 and for the formatted price in kind 1.
 */
package app.adapters;

import android.text.Html;
import android.view.View;

import app.checkout.CartFragment;
import app.checkout.DashboardFragment;
import app.util.Utils;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData;
import cysalix.genesismatrimony.android.network.models.settings.SettingsData;

import cysalix.genesismatrimony.android.databinding.FragmentCartBinding;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {

    public SettingsClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Selects which click action runs
    public final int kind;

    public final Object first;

    public final Object second;

    @Override
    public final void onClick(View view) {
        Object item = this.first;
        // Fallback for a missing name or currency symbol, so neither reaches the callback or the
        // formatter as null.
        String string = "";
        switch (this.kind) {
            case 0: {
                Value value = (Value)this.second;
                Function2 function2 = (Function2)item;
                Intrinsics.checkNotNullParameter(function2, "$onBlogSelected");
                Intrinsics.checkNotNullParameter(value, "$blog");
                item = String.valueOf(value.getId());
                String name = value.getName();
                if (name != null)
                    string = name;
                function2.invoke(item, string);
                return;
            }
            case 1: {
                CartFragment cartFragment = (CartFragment)item;
                SettingsData settingsData = (SettingsData)this.second;
                int i = CartFragment.NO_ID;
                Intrinsics.checkNotNullParameter(cartFragment, "this$0");
                // The coupons are cleared first, so updateTotals runs after the list is already
                // empty.
                cartFragment.getCartViewModel().getCoupons().clear();
                Utils utils = Utils.INSTANCE;
                // The discount shown is always zero, passed as the text of 0.0f, which is "0.0".
                String valueOf = String.valueOf(0.0f);
                DefaultData defaultData = cartFragment.defaultData;
                if (defaultData == null) {
                    // defaultData is a late-initialised property; reading it before it is set
                    // throws UninitializedPropertyAccessException instead of going on with null.
                    Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }

                String currency_symbol = defaultData.getCurrency_symbol();
                if (currency_symbol != null)
                    string = currency_symbol;
                // Html.fromHtml turns markup or entities in the symbol into plain text before
                // formatting.
                String plainText = Html.fromHtml(string, 63).toString();
                // formatPriceWithSettings gets "0.0", the settings and the plain symbol, and the
                // result is shown with a leading minus sign as a discount.
                item = utils.formatPriceWithSettings(valueOf, settingsData, plainText);
                ((FragmentCartBinding)cartFragment.getBinding()).tvCouponDiscountAmount.setText(Html.fromHtml("-" + (String) item, 63));
                // The totals are recomputed last, after the coupon list and the discount text have
                // changed.
                cartFragment.updateTotals();
                return;
            }
            default: {
                Value value = (Value)this.second;
                DashboardFragment dashboardFragment = (DashboardFragment)item;
                int i = DashboardFragment.tabIndex;
                Intrinsics.checkNotNullParameter(dashboardFragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "$product");
                dashboardFragment.openProductDetail(value, "");
                return;
            }
        }
    }
}

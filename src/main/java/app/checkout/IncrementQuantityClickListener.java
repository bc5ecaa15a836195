/*
 * Handles the plus button on a dashboard product tile. When online, it raises the count shown in
 * the text view by one. If that exceeds the product's stock quantity, it refuses the step and
 * plays an error animation on the product layout. Otherwise it passes the new count to
 * DashboardFragment.addToCart and shows it. When offline, it reports network_offline through
 * HtmlUtils and a ToastMessageHandler.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.HtmlUtils;
import app.util.Utils;
import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

public final class IncrementQuantityClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final TextView quantityText;
    public final Value product;
    public final RelativeLayout productLayout;

    public IncrementQuantityClickListener(DashboardFragment productDetailsFragment, TextView textView, Value value, RelativeLayout relativeLayout) {
        this.fragment = productDetailsFragment;
        this.quantityText = textView;
        this.product = value;
        this.productLayout = relativeLayout;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment this$0 = this.fragment;
        TextView quantityText = this.quantityText;
        Value product = this.product;
        RelativeLayout productLayout = this.productLayout;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(quantityText, "$quantityText");
        Intrinsics.checkNotNullParameter(product, "$product");
        Utils.INSTANCE.getClass();
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        if (Utils.isNetworkConnected(requireContext)) {
            int parseInt = Integer.parseInt(quantityText.getText().toString()) + 1;
            Integer stock_quantity = product.getStock_quantity();
            // A null stock quantity throws here, so every product reaching this listener needs a
            // stock value. Example: a count of "4" with stock 4 gives 5 > 4, so only the animation
            // plays and the text stays 4.
            Intrinsics.checkNotNull(stock_quantity);
            if (parseInt > stock_quantity) {
                Animation loadAnimation = AnimationUtils.loadAnimation(this$0.getContext(), R.anim.error_animation);
                productLayout.startAnimation(loadAnimation);
                return;
            }
            // The cart is updated before the text, and the text changes only when the step is
            // accepted.
            DashboardFragment.addToCart(this$0, product, parseInt);
            quantityText.setText(String.valueOf(parseInt));
            return;
        }
        String string = this$0.getString(R.string.network_offline);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.network_offline)");
        HtmlUtils.resolveText(string, new ToastMessageHandler(this$0));
    }
}

/*
 * Handles the minus button on a dashboard product tile. When the device has a network connection,
 * it lowers the count shown in the text view by one and passes the new count to
 * DashboardFragment.addToCart. When the count reaches zero, it also swaps the quantity controls
 * back to the plain add-to-cart icon. Offline, it shows the network_offline message through
 * HtmlUtils and a ToastErrorHandler and changes nothing.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.HtmlUtils;
import app.util.Utils;
import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

public final class DecrementQuantityClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final TextView quantityText;
    public final Value product;
    public final ImageView addToCart;
    public final ImageView addQuantity;
    public final ImageView deleteQuantity;

    public DecrementQuantityClickListener(ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, Value value, DashboardFragment fragment) {
        this.fragment = fragment;
        this.quantityText = textView;
        this.product = value;
        this.addToCart = imageView;
        this.addQuantity = imageView2;
        this.deleteQuantity = imageView3;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment this$0 = this.fragment;
        TextView quantityText = this.quantityText;
        Value product = this.product;
        ImageView addToCart = this.addToCart;
        ImageView addQuantity = this.addQuantity;
        ImageView deleteQuantity = this.deleteQuantity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(quantityText, "$quantityText");
        Intrinsics.checkNotNullParameter(product, "$product");
        Intrinsics.checkNotNullParameter(addToCart, "$addToCart");
        Intrinsics.checkNotNullParameter(addQuantity, "$addQuantity");
        Intrinsics.checkNotNullParameter(deleteQuantity, "$deleteQuantity");
        Utils.INSTANCE.getClass();
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        if (Utils.isNetworkConnected(requireContext)) {
            // The current count is read back from the text view, so the displayed text is the only
            // source of the quantity; non-numeric text makes parseInt throw NumberFormatException.
            // Example: "3" becomes 2, which is sent to the cart and then shown.
            int parseInt = Integer.parseInt(quantityText.getText().toString()) - 1;
            if (parseInt > 0) {
                DashboardFragment.addToCart(this$0, product, parseInt);
                quantityText.setText(String.valueOf(parseInt));
                return;
            } else if (parseInt == 0) {
                quantityText.setVisibility(View.GONE);
                addToCart.setVisibility(View.VISIBLE);
                addQuantity.setVisibility(View.GONE);
                deleteQuantity.setVisibility(View.GONE);
                DashboardFragment.addToCart(this$0, product, parseInt);
                return;
            } else {
                return;
            }
        }
        String string = this$0.getString(R.string.network_offline);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.network_offline)");
        HtmlUtils.resolveText(string, new ToastErrorHandler(this$0));
    }
}

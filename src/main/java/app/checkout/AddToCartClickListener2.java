/*
 * Handles a tap on a dashboard product's add-to-cart button by asking DashboardFragment to look up
 * the in-app SKU for the product id. The result goes to a ConnectivityLaunchHandler built from the
 * same four views, the product and the fragment. The listener holds no state beyond these captured
 * references.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

public final class AddToCartClickListener2 implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final Value product;
    public final ImageView addToCart;
    public final TextView quantityText;
    public final ImageView addQuantity;
    public final ImageView deleteQuantity;

    public AddToCartClickListener2(ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, Value value, DashboardFragment fragment) {
        this.fragment = fragment;
        this.product = value;
        this.addToCart = imageView;
        this.quantityText = textView;
        this.addQuantity = imageView2;
        this.deleteQuantity = imageView3;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment this$0 = this.fragment;
        Value product = this.product;
        ImageView addToCart = this.addToCart;
        TextView quantityText = this.quantityText;
        ImageView addQuantity = this.addQuantity;
        ImageView deleteQuantity = this.deleteQuantity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(product, "$product");
        Intrinsics.checkNotNullParameter(addToCart, "$addToCart");
        Intrinsics.checkNotNullParameter(quantityText, "$quantityText");
        Intrinsics.checkNotNullParameter(addQuantity, "$addQuantity");
        Intrinsics.checkNotNullParameter(deleteQuantity, "$deleteQuantity");
        // Every null check above runs before the lookup, so a missing view or product throws at
        // tap time instead of later inside the handler.
        DashboardFragment.queryInAppSkuDetails(this$0, String.valueOf(product.getId()), new ConnectivityLaunchHandler(addToCart, addQuantity, deleteQuantity, quantityText, product, this$0));
    }
}

/*
 * Handles a tap on a dashboard product's add-to-cart control. It launches a coroutine on the
 * fragment's lifecycle scope, on the IO dispatcher, which passes the fragment, the product, the
 * icon and its container to LoadSaleProductImage.load; the tapped view itself is ignored.
 */
package app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

public final class AddToCartClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final Value product;
    public final ImageView addToCart;
    public final RelativeLayout container;

    public AddToCartClickListener(DashboardFragment messageFragment, Value value, ImageView imageView, RelativeLayout relativeLayout) {
        this.fragment = messageFragment;
        this.product = value;
        this.addToCart = imageView;
        this.container = relativeLayout;
    }

    @Override
    public final void onClick(View view) {
        RelativeLayout relativeLayout = this.container;
        DashboardFragment messageFragment = this.fragment;
        // These checks run on the UI thread before the launch, so a null fragment, product or icon
        // throws at click time instead of inside the coroutine; the container is never checked.
        Intrinsics.checkNotNullParameter(messageFragment, "this$0");
        Value value = this.product;
        Intrinsics.checkNotNullParameter(value, "$product");
        ImageView imageView = this.addToCart;
        Intrinsics.checkNotNullParameter(imageView, "$addToCart");
        // The job belongs to the fragment's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(messageFragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            LoadSaleProductImage.INSTANCE.load(messageFragment, value, imageView, relativeLayout);
            return Unit.INSTANCE;
        });
    }
}

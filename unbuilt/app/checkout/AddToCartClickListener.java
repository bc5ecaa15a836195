package app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import ai.CoroutineLauncher;
import ee.LifecycleScopes;
import kj.CoroutineDispatchers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Add-to-cart tap on a sale product; the work runs off the main thread.
 */
public final class AddToCartClickListener implements View.OnClickListener {
    public final MessageFragment fragment;
    public final Value product;
    public final ImageView addToCart;
    public final RelativeLayout container;

    public AddToCartClickListener(MessageFragment messageFragment, Value value, ImageView imageView, RelativeLayout relativeLayout) {
        this.fragment = messageFragment;
        this.product = value;
        this.addToCart = imageView;
        this.container = relativeLayout;
    }

    @Override
    public final void onClick(View view) {
        RelativeLayout relativeLayout = this.container;
        MessageFragment messageFragment = this.fragment;
        Intrinsics.checkNotNullParameter(messageFragment, "this$0");
        Value value = this.product;
        Intrinsics.checkNotNullParameter(value, "$product");
        ImageView imageView = this.addToCart;
        Intrinsics.checkNotNullParameter(imageView, "$addToCart");
        // The coroutine runs on the background dispatcher in the fragment's lifecycle scope, so it
        // is cancelled when that scope ends.
        CoroutineLauncher.launch(LifecycleScopes.scopeOf(messageFragment), CoroutineDispatchers.background, 0, new LoadSaleProductImage(messageFragment, value, imageView, relativeLayout, null), 2);
    }
}

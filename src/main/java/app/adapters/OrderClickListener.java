/*
 * Routes a click either to an order action or to a product detail view, chosen by kind. Kind 0
 * calls MyOrdersAdapter's order-action callback with the order held in second, false, and the
 * adapter's pending value. Any other kind opens the Value held in second through the
 * DashboardFragment held in first. As in the other kind-based listeners, the casts happen only
 * when the view is tapped.
 */
package app.adapters;

import android.view.View;

import app.checkout.DashboardFragment;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse;

import kotlin.jvm.internal.Intrinsics;

public final class OrderClickListener implements View.OnClickListener {

    public OrderClickListener(int kind, Object first, Object second) {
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
        DashboardFragment owner;
        switch (kind) {
            default:
                Value product = (Value)this.second;
                owner = (DashboardFragment)this.first;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(product, "$product");
                int i = DashboardFragment.tabIndex;
                owner.openProductDetail(product, "");
                return;
            case 0:
                CreateOrderResponse order = (CreateOrderResponse)this.second;
                MyOrdersAdapter adapter = (MyOrdersAdapter)this.first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // false separates this call from PaymentClickListener, which passes true through
                // the same callback.
                Boolean pending = false;
                adapter.getOnOrderAction().invoke(order, pending, adapter.getPending());
                return;
        }
    }
}

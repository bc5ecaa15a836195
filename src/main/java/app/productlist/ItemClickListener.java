/*
 * Dispatches a list-item click to one of two handlers chosen by the stored case index, casting the
 * untyped owner and argument to the types that index expects. Index 0 hands the ListSettings
 * argument to the PostListAdapter owner's item-click callback. Any other index opens the product
 * detail for the Value argument on the DashboardFragment owner, with an empty string as the second
 * argument.
 */
package app.productlist;

import app.checkout.DashboardFragment;

import android.view.View;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for list items; {@code caseIndex} selects the behaviour.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final Object argument;

    public ItemClickListener(int caseIndex, Object owner, Object argument) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int id = this.caseIndex;
        Object arg = this.argument;
        // The casts throw ClassCastException when the owner and argument passed to the constructor
        // do not match the types the chosen index expects.
        Object own = this.owner;
        switch (id) {
            case 0 -> {
                PostListAdapter adapter = (PostListAdapter) own;
                ListSettings item = (ListSettings) arg;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.getOnItemClick().invoke(item);
            }
            default -> {
                DashboardFragment fragment = (DashboardFragment) own;
                Value product = (Value) arg;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(product, "$product");
                int code = DashboardFragment.tabIndex;
                fragment.openProductDetail(product, "");
            }
        }
    }
}

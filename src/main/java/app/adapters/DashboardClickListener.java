/*
 * Handles a dashboard view click in one of two ways, picked by kind. Kind 0 passes the Value held
 * in second to the one-argument callback held in first. Any other kind casts first to a
 * DashboardFragment and second to a DashboardDataItem, and opens a product detail for one entry of
 * that item's value list.
 */
package app.adapters;

import android.view.View;

import app.checkout.DashboardFragment;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardClickListener implements View.OnClickListener {

    /**
     * first and second are cast in onClick according to kind, so they must be built as a matching
     * pair.
     */
    public DashboardClickListener(int kind, Object first, Object second) {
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
        Function1 function1;
        switch (kind) {
            default: {
                DashboardDataItem item = (DashboardDataItem) this.second;
                DashboardFragment owner = (DashboardFragment)this.first;
                int i = DashboardFragment.tabIndex;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(item, "$dashboardData");
                // Always takes the element at index 2 of the item's value list, so that list needs
                // at least three entries or get throws; an empty string is passed as the second
                // argument.
                owner.openProductDetail((Value) item.getValue().get(2), "");
                return;
            }
            case 0: {
                function1 = (Function1)this.first;
                Value value = (Value)this.second;
                Intrinsics.checkNotNullParameter((Object)function1, "$onPageSelected");
                Intrinsics.checkNotNullParameter(value, "$page");
                function1.invoke(value);
                return;
            }
        }
    }
}

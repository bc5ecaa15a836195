/*
 * Opens the product detail for the second product of a dashboard data item when the bound view is
 * tapped, passing an empty string as the second argument.
 */
package app.checkout;

import android.view.View;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final DashboardDataItem dashboardData;

    public DashboardItemClickListener(DashboardFragment messageFragment, DashboardDataItem dashboardDataItem) {
        this.fragment = messageFragment;
        this.dashboardData = dashboardDataItem;
    }

    @Override
    public final void onClick(View view) {
        int ignored = DashboardFragment.tabIndex;
        DashboardFragment messageFragment = this.fragment;
        Intrinsics.checkNotNullParameter(messageFragment, "this$0");
        DashboardDataItem dashboardDataItem = this.dashboardData;
        Intrinsics.checkNotNullParameter(dashboardDataItem, "$dashboardData");
        // Index 1 needs at least two values in the item; with fewer, get throws
        // IndexOutOfBoundsException.
        messageFragment.openProductDetail((Value) dashboardDataItem.getValue().get(1), "");
    }
}

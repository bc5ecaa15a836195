/*
 * Click listener whose behaviour is chosen by an integer kind, with two untyped slots whose
 * meaning depends on that kind. For kind 0 they hold a dashboard fragment and a data item. For
 * every other kind they hold an add-to-cart icon and its container.
 */
package app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast at click time, so pairing the wrong kind with these objects throws ClassCastException
     * only when the view is tapped.
     */
    public final Object primary;
    public final Object secondary;

    public DashboardClickListener(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens the first dashboard product; any other kind forwards the click to the add-to-cart icon
        switch (this.kind) {
            case 0:
                DashboardFragment messageFragment = (DashboardFragment) this.primary;
                DashboardDataItem dashboardDataItem = (DashboardDataItem) this.secondary;
                int ignored = DashboardFragment.tabIndex;
                Intrinsics.checkNotNullParameter(messageFragment, "this$0");
                Intrinsics.checkNotNullParameter(dashboardDataItem, "$dashboardData");
                // The item's value list must be non-empty; its element at index 0 is opened with
                // an empty second argument.
                messageFragment.openProductDetail((Value) dashboardDataItem.getValue().get(0), "");
                return;
            default:
                ImageView imageView = (ImageView) this.primary;
                RelativeLayout relativeLayout = (RelativeLayout) this.secondary;
                Intrinsics.checkNotNullParameter(imageView, "$addToCart");
                // Visibility 0 is View.VISIBLE; the tap is passed to the icon's own click
                // listener. A hidden icon instead disables the container, so later taps on it stop
                // working.
                if (imageView.getVisibility() == 0) {
                    imageView.performClick();
                    return;
                } else {
                    relativeLayout.setEnabled(false);
                    return;
                }
        }
    }
}

/*
 * Dispatches a view click to one of three actions chosen by kind, with first and second holding
 * the objects each action needs. Kinds 0 and 1 cast first to a one-argument callback and pass
 * second, a Value, to it. Any other kind treats first as a DashboardFragment and second as a
 * DashboardDataItem, and opens a post list. The casts run only at click time, so a mismatched pair
 * fails when the view is tapped, not when the listener is built.
 */
package app.adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.checkout.DashboardFragment;
import app.checkout.PostListFragment;

import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;

import core.BaseFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BlogClickListener implements View.OnClickListener {

    /**
     * The pair is stored without checks; its types must match what kind selects in onClick, or the
     * cast there throws ClassCastException.
     */
    public BlogClickListener(int kind, Object first, Object second) {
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
        BaseFragment baseFragment;
        switch (kind) {
            // Reached for any kind other than 0 or 1.
            default:
                baseFragment = (DashboardFragment) first;
                DashboardDataItem item = (DashboardDataItem) second;
                int i = DashboardFragment.tabIndex;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullParameter(item, "$dashboardData");

                PostListFragment postListFragment = new PostListFragment();
                Bundle bundle = new Bundle();
                String label = item.getLabel();
                // A missing label becomes an empty string, so the title argument is never null.
                if (label == null) label = "";
                // Html.fromHtml strips markup from the label so the list fragment receives a
                // plain-text title.
                bundle.putString("postTitle", Html.fromHtml(label, 0).toString());
                bundle.putBoolean("is_sticky", true);
                postListFragment.setArguments(bundle);
                // The arguments are attached before showFragment hands the fragment over.
                baseFragment.showFragment(postListFragment);
                return;
            case 1:
                Function1 onRecentBlogSelected = (Function1)first;
                Value recentBlog = (Value)second;
                Intrinsics.checkNotNullParameter((Object)onRecentBlogSelected,"$onBlogSelected");
                Intrinsics.checkNotNullParameter(recentBlog,"$recentBlog");
                onRecentBlogSelected.invoke(recentBlog);
                return;
            case 0:
                Function1 function1 = (Function1)first;
                Value value = (Value)second;
                Intrinsics.checkNotNullParameter((Object)function1,"$onBlogSelected");
                Intrinsics.checkNotNullParameter(value, "$blog");
                function1.invoke(value);
                return;
        }
    }
}

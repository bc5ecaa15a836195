/*
 * Acts as both a swipe-refresh listener for a post list and a point-of-interest click listener for
 * a map. Each callback casts the single stored owner to the type it expects, so an instance works
 * only for the callback that matches its owner.
 */
package app.productlist;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PointOfInterest;

import app.connectivity.ConnectionChecker;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles pull-to-refresh of the post list and point-of-interest clicks on the map.
 */
public final class RefreshPoiListener implements SwipeRefreshLayout.OnRefreshListener, GoogleMap.OnPoiClickListener {
    public final Object owner;

    public RefreshPoiListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        AMSPostListComposeView view = (AMSPostListComposeView) this.owner;
        int i = AMSPostListComposeView.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(view, "this$0");
        SwipeRefreshLayout swipeRefreshLayout = view.getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            // The swipe spinner is stopped immediately, before either the online or the offline
            // path runs.
            swipeRefreshLayout.setRefreshing(false);
        }

        Context context = view.getContext();
        // When offline, the listener is notified first, if one is attached, and then the
        // no-network view is shown.
        if (ConnectionChecker.isOnline(context)) {
            view.loadPosts();
        } else {
            PostListCallbacks callback = view.getListener();
            if (callback != null) {
                callback.onOffline();
            }

            view.showNoNetwork();
        }
    }

    @Override
    public final void onPoiClick(PointOfInterest point) {
        ce.e0_2 map = (ce.e0_2) this.owner;
        Intrinsics.checkNotNullParameter(map, "this$0");
        Intrinsics.checkNotNullParameter(point, "it");
        // The stored value is cast to a one-argument function and invoked with the tapped point.
        Function1 function1 = (Function1) map.b.g.getValue();
        function1.invoke(point);
    }
}

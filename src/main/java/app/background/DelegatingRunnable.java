package app.background;

import app.checkout.SearchFragment;

import android.widget.RelativeLayout;

import app.adapters.SearchSuggestionAdapter;

import com.obvomex.baselibrary.composeview.AmsComposeView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's deferred actions (tag 5: size a compose background to its layout, tag 6: hand the
 * search suggestions to the adapter): cases 5 and 6 of the decompiled class, which waits whole in
 * unbuilt/app/background/DelegatingRunnable.java (its adapter items/refresh are itemList and
 * notifyDataSetChanged). Its other tags ran library-internal lambdas
 * (profile installer, WorkManager, Firebase Messaging, OneSignal, Sentry) that reach private
 * members of those libraries; the libraries run those themselves.
 */
public final class DelegatingRunnable implements Runnable {

    // Selects which of the deferred actions run() performs.
    public final int tag;
    public final Object target;
    public final Object argument;

    public DelegatingRunnable(final int index, final Object value, final Object data) {
        this.tag = index;
        this.target = value;
        this.argument = data;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 5: {
                final AmsComposeView componentView = (AmsComposeView) target;
                final RelativeLayout layout = (RelativeLayout) argument;
                // The view gets at least the layout's current height; if the layout is not laid
                // out yet, that height is 0.
                componentView.setMinimumHeight(layout.getHeight());
                return;
            }
            case 6: {
                final SearchFragment proxy = (SearchFragment) target;
                final ArrayList tempList = (ArrayList) argument;
                Intrinsics.checkNotNullParameter(proxy, "this$0");
                Intrinsics.checkNotNullParameter(tempList, "$tempList");
                SearchSuggestionAdapter searchSuggestionAdapter = proxy.adapter;
                // Without an adapter the new list is dropped.
                if (searchSuggestionAdapter != null) {
                    searchSuggestionAdapter.setItemList(tempList);
                    searchSuggestionAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default:
                throw new IllegalArgumentException("DelegatingRunnable: unknown tag " + tag);
        }
    }
}

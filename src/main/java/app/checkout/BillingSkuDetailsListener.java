/*
 * Adapts the billing library's SKU details callback to a Function1 that receives a Pair. A failed
 * or empty query answers at once with (false, null). Otherwise each returned SkuDetails gets its
 * own SkuMatchCoroutine3, launched in the fragment's lifecycle scope and given the wanted id and
 * the same callback.
 */
package app.checkout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Iterator;
import java.util.List;

/**
 * Receives SKU details for the product list (and the wishlist) and reports availability to the
 * callback as a Pair whose first value is the result.
 */
public final class BillingSkuDetailsListener implements SkuDetailsResponseListener {
    public final Fragment fragment;
    public final Function1 isAvailable;
    public final String id;

    public BillingSkuDetailsListener(Fragment productListFragment, Function1 profileCompletenessChecker, String str) {
        this.fragment = productListFragment;
        this.isAvailable = profileCompletenessChecker;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> arrayList) {
        int ignored = ProductListFragment.DEFAULT_VALUE;
        Fragment productListFragment = this.fragment;
        Intrinsics.checkNotNullParameter(productListFragment, "this$0");
        Function1 callback = this.isAvailable;
        Intrinsics.checkNotNullParameter(callback, "$isAvailable");
        String str = this.id;
        Intrinsics.checkNotNullParameter(str, "$id");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is the billing library's OK code; any other code reports unavailability
        // without looking at the list.
        if (billingResult.getResponseCode() != 0) {
            callback.invoke(new Pair(Boolean.FALSE, null));
            return;
        }
        // A null list and an empty list are both treated like a failed query, so in these cases
        // the callback gets exactly one (false, null) answer.
        if (arrayList == null || arrayList.isEmpty()) {
            callback.invoke(new Pair(Boolean.FALSE, null));
            return;
        }
        // The id does not filter anything here: every returned SKU starts a coroutine. With three
        // SKUs, three coroutines run, and each one holds the id and the callback.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SkuDetails skuDetails = (SkuDetails) it.next();
            SkuMatchCoroutine3 match = new SkuMatchCoroutine3(str, skuDetails, callback);
            // EmptyCoroutineContext adds nothing to the scope's own context, so these coroutines
            // run on the lifecycle scope's main-thread dispatcher.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(productListFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> match.invoke(continuation));
        }
    }
}

package app.checkout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import ai.CoroutineLauncher;
import ee.LifecycleScopes;
import kotlin.Pair;
import r6.SkuDetailsListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives SKU details for the product list and reports availability to the callback as a Pair
 * whose first value is the result.
 */
public final class BillingSkuDetailsListener implements SkuDetailsListener {
    public final ProductListFragment fragment;
    public final Function1 isAvailable;
    public final String id;

    public BillingSkuDetailsListener(ProductListFragment productListFragment, ProfileCompletenessChecker profileCompletenessChecker, String str) {
        this.fragment = productListFragment;
        this.isAvailable = profileCompletenessChecker;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, ArrayList arrayList) {
        int ignored = ProductListFragment.EMPTY_CODE;
        ProductListFragment productListFragment = this.fragment;
        Intrinsics.checkNotNullParameter(productListFragment, "this$0");
        Function1 callback = this.isAvailable;
        Intrinsics.checkNotNullParameter(callback, "$isAvailable");
        String str = this.id;
        Intrinsics.checkNotNullParameter(str, "$id");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // A non-zero response code counts as unavailable, and the callback gets FALSE with a null
        // second value.
        if (billingResult.a != 0) {
            callback.invoke(new Pair(Boolean.FALSE, null));
            return;
        }
        // A null or empty list is also treated as unavailable, so the callback still fires once.
        if (arrayList == null || arrayList.isEmpty()) {
            callback.invoke(new Pair(Boolean.FALSE, null));
            return;
        }
        // One coroutine is started per SKU in the fragment's lifecycle scope, so the callback may
        // fire several times or not at all; matching against the id happens in each coroutine.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SkuDetails skuDetails = (SkuDetails) it.next();
            CoroutineLauncher.launch(LifecycleScopes.scopeOf(productListFragment), null, 0, new SkuMatchCoroutine3(str, skuDetails, callback, null), 3);
        }
    }
}

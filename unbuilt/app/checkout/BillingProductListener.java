/*
 * Wish-list version of the SKU details bridge. A failed query or empty result answers the callback
 * once with (false, null). Otherwise every returned SkuDetails starts its own SkuMatchCoroutine in
 * the wish list fragment's scope, given the wanted id, the SKU and the callback.
 */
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

public final class BillingProductListener implements SkuDetailsListener {
    public final WishListFragment fragment;
    public final Function1 isAvailable;
    public final String id;

    /**
     * The availability callback is a PostcodeCheckHandler, stored under the general Function1
     * type.
     */
    public BillingProductListener(WishListFragment wishListFragment, PostcodeCheckHandler postcodeCheckHandler, String str) {
        this.fragment = wishListFragment;
        this.isAvailable = postcodeCheckHandler;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, ArrayList arrayList) {
        int ignored = WishListFragment.ZERO;
        WishListFragment wishListFragment = this.fragment;
        Intrinsics.checkNotNullParameter(wishListFragment, "this$0");
        Function1 callback = this.isAvailable;
        Intrinsics.checkNotNullParameter(callback, "$isAvailable");
        String str = this.id;
        Intrinsics.checkNotNullParameter(str, "$id");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Any non-zero value in billingResult.a ends the call with (false, null) and the list is
        // not read.
        if (billingResult.a != 0) {
            callback.invoke(new Pair(Boolean.FALSE, null));
            return;
        }
        // A null list and an empty list get the same negative answer.
        if (arrayList == null || arrayList.isEmpty()) {
            callback.invoke(new Pair(Boolean.FALSE, null));
            return;
        }
        // The id does not filter anything here: each SKU in the list gets its own coroutine, so
        // two SKUs start two coroutines that share one callback.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SkuDetails skuDetails = (SkuDetails) it.next();
            // The final null passed to SkuMatchCoroutine fills its last constructor parameter.
            CoroutineLauncher.launch(LifecycleScopes.scopeOf(wishListFragment), null, 0, new SkuMatchCoroutine(str, skuDetails, callback, null), 3);
        }
    }
}

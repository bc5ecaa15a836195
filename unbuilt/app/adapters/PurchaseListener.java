/*
 * Receives the billing library's SKU details reply. When the response code is 0 and the list is
 * not null, it starts one coroutine per SkuDetails in the adapter's scope. Each coroutine is a
 * SkuAvailabilityLambda built from the adapter, the id, the purchaseDetails callback and that one
 * SkuDetails entry. The captured adapter, id and callback are null-checked on every reply, before
 * the result is looked at.
 */
package app.adapters;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseListener implements SkuDetailsResponseListener {

    public PurchaseListener(MyOrdersAdapter adapter, String id, Function1 details) {
        this.owner = adapter;
        this.id = id;
        this.purchaseDetails = details;
    }

    public final MyOrdersAdapter owner;

    public final String id;

    public final Function1 purchaseDetails;

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        MyOrdersAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        String id = this.id;
        Intrinsics.checkNotNullParameter(id, "$id");
        Function1 purchaseDetails = this.purchaseDetails;
        Intrinsics.checkNotNullParameter(purchaseDetails, "$purchaseDetails");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Any non-zero code or a null list ends the call without launching anything; an empty list
        // also launches nothing.
        if (billingResult.getResponseCode() != 0 || list == null)
            return;

        for (Object item : list) {
            SkuDetails skuDetails = (SkuDetails)item;
            SkuAvailabilityLambda skuLambda = new SkuAvailabilityLambda(adapter, id, purchaseDetails, skuDetails, null);
            // Launched with the default start and an empty extra context, so each coroutine runs
            // in the scope's own context, and this method returns without waiting for any of them.
            BuildersKt.launch(adapter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, skuLambda);
        }
    }
}

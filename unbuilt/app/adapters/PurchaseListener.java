package app.adapters;

import coroutines.CoroutineLauncher;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import billing.SkuDetailsListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a billing SKU lookup and launches one coroutine per returned SKU.
 */
public final class PurchaseListener implements SkuDetailsListener {

    public PurchaseListener(MyOrdersAdapter adapter, String id, PurchaseCallback details) {
        this.owner = adapter;
        this.id = id;
        this.purchaseDetails = details;
    }

    public final MyOrdersAdapter owner;

    public final String id;

    public final Function1 purchaseDetails;

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, ArrayList list) {
        MyOrdersAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        String id = this.id;
        Intrinsics.checkNotNullParameter(id, "$id");
        Function1 purchaseDetails = this.purchaseDetails;
        Intrinsics.checkNotNullParameter(purchaseDetails, "$purchaseDetails");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Does nothing unless the response code is 0 (BillingResponseCode.OK) and a list was
        // returned.
        if (billingResult.a != 0 || list == null)
            return;

        for (Object item : list) {
            SkuDetails skuDetails = (SkuDetails)item;
            // Each SKU gets its own lambda carrying the id and callback, so the checks run
            // independently in the adapter's scope.
            SkuAvailabilityLambda skuLambda = new SkuAvailabilityLambda(adapter, id, purchaseDetails, skuDetails, null);
            CoroutineLauncher.launch(adapter.scope, null, 0, skuLambda, 3);
        }
    }
}

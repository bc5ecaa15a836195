/*
 * Receives the billing library's answer to a SKU details query made for ProductDetailFragment. On
 * success it starts one coroutine per returned SkuDetails in the fragment's lifecycle scope. Each
 * runs SkuPriceCoroutineKt.checkSkuPrice with the fragment, the requested id and that SKU.
 */
package app.checkout;

import com.android.billingclient.api.SkuDetailsResponseListener;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;

public final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final ProductDetailFragment fragment;
    public final String id;

    public SkuDetailsCallback(ProductDetailFragment productDetailFragment, String str) {
        this.fragment = productDetailFragment;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> arrayList) {
        int e0 = ProductDetailFragment.DEFAULT_INT;
        ProductDetailFragment this$0 = this.fragment;
        String id = this.id;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(id, "$id");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int n = billingResult.getResponseCode();
        // Response code 0 is the billing library's OK code; any other code, or a null list,
        // returns without launching anything or notifying anyone.
        if (n != 0) {
        } else if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) it.next();
                // The lifecycle scope ties each coroutine to the fragment, so it is cancelled when
                // the fragment's lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SkuPriceCoroutineKt.checkSkuPrice(this$0, id, skuDetails, continuation));
            }
        }
    }
}

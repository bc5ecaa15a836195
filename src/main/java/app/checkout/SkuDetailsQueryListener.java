/*
 * Handles the SKU details response for ProductDetailFragment and feeds the isAvailable callback. A
 * non-zero response code reports (false, null) right away. A successful response starts one
 * coroutine per SkuDetails in the fragment's lifecycle scope. Each runs SkuMatchCoroutine2 with
 * the requested id, that SKU and the callback.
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

public final class SkuDetailsQueryListener implements SkuDetailsResponseListener {
    public final Function1 isAvailable;
    public final ProductDetailFragment fragment;
    public final String id;

    public SkuDetailsQueryListener(Function1 isAvailable, ProductDetailFragment productDetailFragment, String str) {
        this.isAvailable = isAvailable;
        this.fragment = productDetailFragment;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> arrayList) {
        int e0 = ProductDetailFragment.DEFAULT_INT;
        ProductDetailFragment this$0 = this.fragment;
        Function1 isAvailable = this.isAvailable;
        String id = this.id;
        Intrinsics.checkNotNullParameter(isAvailable, "$isAvailable");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(id, "$id");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int n = billingResult.getResponseCode();
        if (n != 0) {
            isAvailable.invoke(new Pair<>(Boolean.FALSE, null));
        } else if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) it.next();
                // The coroutine body calls invokeSuspend directly and returns Unit, so that work
                // runs inside the launched coroutine rather than in this billing callback.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { new SkuMatchCoroutine2(id, skuDetails, isAvailable).invokeSuspend(); return Unit.INSTANCE; });
            }
        }
    }
}

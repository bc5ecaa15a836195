/*
 * Turns a SKU details response for DashboardFragment into a call on the isAvailable callback,
 * which receives a Pair of a Boolean flag and a second value. A failed response, or an empty or
 * null list, reports (false, null) at once. Otherwise one coroutine per SkuDetails starts in the
 * fragment's lifecycle scope, running ProductMatchCoroutine with the requested id, that SKU and
 * the callback.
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

/**
 * Receives the SKU query result for DashboardFragment and reports availability through isAvailable.
 */
public final class SkuDetailsQueryCallback implements SkuDetailsResponseListener {
    public final DashboardFragment fragment;
    public final Function1 isAvailable;
    public final String id;

    public SkuDetailsQueryCallback(DashboardFragment fragment, String str, Function1 isAvailable) {
        this.fragment = fragment;
        this.isAvailable = isAvailable;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> arrayList) {
        DashboardFragment this$0 = this.fragment;
        Function1 isAvailable = this.isAvailable;
        String id = this.id;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(isAvailable, "$isAvailable");
        Intrinsics.checkNotNullParameter(id, "$id");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int n = billingResult.getResponseCode();
        if (n == 0) {
            // An empty list counts as unavailable, so on this path the callback is invoked right
            // here.
            if (arrayList == null || arrayList.isEmpty()) {
                isAvailable.invoke(new Pair<>(Boolean.FALSE, null));
            } else {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) it.next();
                    // Each SKU gets its own ProductMatchCoroutine holding the same callback, so
                    // with several SKUs the callback is handed to several coroutines that run
                    // independently.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ProductMatchCoroutine(id, skuDetails, isAvailable).invoke(scope, continuation));
                }
            }
        } else {
            isAvailable.invoke(new Pair<>(Boolean.FALSE, null));
        }
    }
}

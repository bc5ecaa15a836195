package app.checkout;

import app.billing.SkuDetailsListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives the SKU query result for MessageFragment and reports availability through isAvailable.
 */
public final class SkuDetailsQueryCallback implements SkuDetailsListener {
    public final MessageFragment fragment;
    public final sg.l_2 isAvailable;
    public final String id;

    public SkuDetailsQueryCallback(MessageFragment fragment, String str, MessageAvailabilityCallback isAvailable) {
        this.fragment = fragment;
        this.isAvailable = isAvailable;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, ArrayList arrayList) {
        int i = MessageFragment.DEFAULT_INT;
        MessageFragment this$0 = this.fragment;
        sg.l_2 isAvailable = this.isAvailable;
        String id = this.id;
        tg.l_2.g(this$0, "this$0");
        tg.l_2.g(isAvailable, "$isAvailable");
        tg.l_2.g(id, "$id");
        tg.l_2.g(billingResult, "billingResult");
        int n = billingResult.a;
        // A response code of 0 is the only case that reads the list. Any other code reports FALSE
        // right away.
        if (n == 0) {
            // A null or empty list also reports FALSE, so the caller always gets an answer.
            if (arrayList == null || arrayList.isEmpty()) {
                isAvailable.invoke(new fg.i_2<>(Boolean.FALSE, null));
            } else {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) it.next();
                    // One coroutine is started per returned SKU, scoped to the fragment, to
                    // compare each one against id.
                    ai.y_2.t(ee.b_2.B(this$0), null, 0, new ProductMatchCoroutine(id, skuDetails, isAvailable, null), 3);
                }
            }
        } else {
            isAvailable.invoke(new fg.i_2<>(Boolean.FALSE, null));
        }
    }
}

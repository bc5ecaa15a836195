package app.checkout;

import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads SKU details for ProductDetailFragment and starts a price coroutine for each one.
 */
public final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final ProductDetailFragment fragment;
    public final String id;

    public SkuDetailsCallback(ProductDetailFragment productDetailFragment, String str) {
        this.fragment = productDetailFragment;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, java.util.List arrayList) {
        int e0 = ProductDetailFragment.DEFAULT_INT;
        ProductDetailFragment this$0 = this.fragment;
        String id = this.id;
        tg.l_2.g(this$0, "this$0");
        tg.l_2.g(id, "$id");
        tg.l_2.g(billingResult, "billingResult");
        int n = billingResult.a;
        // A response code other than 0, or a null list, is silently ignored.
        if (n != 0) {
        } else if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) it.next();
                ai.y_2.t(ee.b_2.B(this$0), null, 0, new SkuPriceCoroutine(this$0, id, skuDetails, null), 3);
            }
        }
    }
}

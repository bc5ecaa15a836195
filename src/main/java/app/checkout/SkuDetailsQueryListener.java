package app.checkout;

import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * SKU result callback for ProductDetailFragment; reports availability through isAvailable.
 */
public final class SkuDetailsQueryListener implements SkuDetailsResponseListener {
    public final sg.l_2 isAvailable;
    public final ProductDetailFragment fragment;
    public final String id;

    public SkuDetailsQueryListener(kotlin.jvm.functions.Function1 isAvailable, ProductDetailFragment productDetailFragment, String str) {
        this.isAvailable = isAvailable;
        this.fragment = productDetailFragment;
        this.id = str;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, java.util.List arrayList) {
        int e0 = ProductDetailFragment.DEFAULT_INT;
        ProductDetailFragment this$0 = this.fragment;
        sg.l_2 isAvailable = this.isAvailable;
        String id = this.id;
        tg.l_2.g(isAvailable, "$isAvailable");
        tg.l_2.g(this$0, "this$0");
        tg.l_2.g(id, "$id");
        tg.l_2.g(billingResult, "billingResult");
        int n = billingResult.a;
        // Any response code other than 0 reports FALSE.
        if (n != 0) {
            isAvailable.invoke(new fg.i_2<>(Boolean.FALSE, null));
        } else if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) it.next();
                ai.y_2.t(ee.b_2.B(this$0), null, 0, new SkuMatchCoroutine2(id, skuDetails, isAvailable, null), 3);
            }
        }
    }
}

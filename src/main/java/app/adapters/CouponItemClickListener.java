/*
 * Forwards a click on an applied coupon to the owning AppliedCouponAdapter's remove callback,
 * passing the coupon and false. ProductClickListener's kind 0 calls the same callback with true,
 * so the flag is what separates the two clicks.
 */
package app.adapters;

import android.view.View;

import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement;

import kotlin.jvm.internal.Intrinsics;

public final class CouponItemClickListener implements View.OnClickListener {

    public CouponItemClickListener(AppliedCouponAdapter appliedCouponAdapter, CouponModelElement couponModelElement) {
        this.owner = appliedCouponAdapter;
        this.item = couponModelElement;
    }

    public final AppliedCouponAdapter owner;

    public final CouponModelElement item;

    @Override
    public final void onClick(View view) {
        AppliedCouponAdapter owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        CouponModelElement item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        owner.getOnRemoveClick().invoke(item, false);
    }
}

/*
 * Runnable that opens the transaction result screen from the payments fragment and passes the
 * payment outcome to it.
 */
package app.checkout;

import android.os.Bundle;

import core.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentResultRunnable implements Runnable {
    public final PaymentsFragment fragment;
    public final boolean success;

    public PaymentResultRunnable(PaymentsFragment paymentsFragment, boolean success) {
        this.fragment = paymentsFragment;
        this.success = success;
    }

    @Override
    public final void run() {
        BaseFragment baseFragment = this.fragment;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        TransactionFragment transactionFragment = new TransactionFragment();
        Bundle bundle = new Bundle();
        // TransactionFragment reads the outcome from its arguments under the is_success key.
        bundle.putBoolean("is_success", this.success);
        transactionFragment.setArguments(bundle);
        baseFragment.showFragment(transactionFragment);
    }
}

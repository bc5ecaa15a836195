/*
 * Handles the pay button on an order row. If the order carries either a checkout payment URL or a
 * payment URL, it calls the adapter's order-action callback with true and the adapter's pending
 * value. If both are null or empty, it only replays the button's current animation on the holder's
 * pay button. The holder, button and adapter are null-checked on every click, before either URL is
 * read.
 */
package app.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.obvomex.baselibrary.button.AMSButtonComposeView;

import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentClickListener implements View.OnClickListener {

    public PaymentClickListener(CreateOrderResponse order, MyOrdersAdapter.OrderViewHolder holder, AMSButtonComposeView button, MyOrdersAdapter owner) {
        this.order = order;
        this.holder = holder;
        this.button = button;
        this.owner = owner;
    }

    public final CreateOrderResponse order;

    public final MyOrdersAdapter.OrderViewHolder holder;

    public final AMSButtonComposeView button;

    public final MyOrdersAdapter owner;

    @Override
    public final void onClick(View view) {
        MyOrdersAdapter.OrderViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        AMSButtonComposeView button = this.button;
        Intrinsics.checkNotNullParameter(button, "$this_apply");
        MyOrdersAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");

        CreateOrderResponse order = this.order;
        String order_checkout_payment_url = order.getOrder_checkout_payment_url();
        // The checkout URL is checked first; when it is present the payment URL is never read, so
        // a non-empty checkout URL with a null payment URL still reaches the callback.
        boolean noCheckoutUrl = order_checkout_payment_url == null || order_checkout_payment_url.length() == 0;
        // Starts as true and is cleared only inside the branch below, so it matters only when the
        // checkout URL is missing.
        boolean noPaymentUrl = true;
        // With no payment URL at all, only the pay button's animation is played
        if (noCheckoutUrl) {
            String payment_url = order.getPayment_url();
            if (payment_url != null) {
                if (payment_url.length() != 0) {
                    noPaymentUrl = false;
                }
            }
            if (noPaymentUrl) {
                Animation animation = button.getAnimation();
                // A button with no animation set returns null, and then the click does nothing
                // visible.
                if (animation != null) {
                    holder.getBtnPay().startAnimation(animation);
                }
                return;
            }
        }
        Boolean pending = true;
        adapter.getOnOrderAction().invoke(order, pending, adapter.getPending());
    }
}

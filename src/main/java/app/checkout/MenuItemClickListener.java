/*
 * Serves two taps on the product detail screen, chosen by the action code. Code 0 opens a fixed
 * web address in an external viewer through an ACTION_VIEW intent, and any other value opens
 * ProductReviewsFragment.
 */
package app.checkout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int action;
    public final ProductDetailFragment fragment;

    public MenuItemClickListener(ProductDetailFragment productDetailFragment, int n) {
        this.action = n;
        this.fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        ProductDetailFragment this$0 = this.fragment;
        switch (this.action) {
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.showFragment(new ProductReviewsFragment());
                break;
            case 0:
                int checkout_count_text_size2 = ProductDetailFragment.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.app-builder.example/"));
                // No options bundle is passed; if no app can handle the view intent, Android
                // throws ActivityNotFoundException.
                androidx.core.content.ContextCompat.startActivity(this$0.requireContext(), intent, null);
                break;
        }
    }
}

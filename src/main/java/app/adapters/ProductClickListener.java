/*
 * Handles three clicks picked by kind. Kind 0 removes an applied coupon through the
 * AppliedCouponAdapter remove callback with true. Kind 1 passes a product's id and name as strings
 * to a two-argument callback. Any other kind is the minus button of a ProductDetailFragment
 * quantity field: it lowers the typed quantity by one, mirrors it into the fragment's cart
 * quantity, and calls updateCartItem with a quantity worked out from the stored cart. When the
 * field reaches zero or is empty, it swaps the count view for the add-to-cart button.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import app.checkout.ProductDetailFragment;
import cysalix.genesismatrimony.android.databinding.ProductDetailBinding;
import app.extensions.ToastUtils;
import com.obvomex.baselibrary.model.CartDetails;
import app.theme.AppTheme;
import app.theme.ThemeColors;
import app.viewmodel.ProductDetailsViewModel;

import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem;
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {

    /**
     * first and second are cast per kind in onClick: an AppliedCouponAdapter and a
     * CouponModelElement for 0, a two-argument callback and a Value for 1, and a
     * ProductDetailFragment and a Value otherwise.
     */
    public ProductClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Selects which click action runs
    public final int kind;

    public final Object first;

    public final Object second;

    @Override
    public final void onClick(View view) {
        // Cleared when the quantity field is empty, which sends the click to the reset branch
        // below.
        boolean hasQuantity = true;
        switch (kind) {
            default: {
                Value details = (Value) second;
                ProductDetailFragment fragment = (ProductDetailFragment) first;

                int i = ProductDetailFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(details, "$details");

                // The keyboard is hidden and the cursor moved to the end of the text before any
                // change is made.
                ToastUtils.hideKeyboard(fragment);
                int length = ((ProductDetailBinding) fragment.getBinding()).etQuantity.getText().toString().length();
                ((ProductDetailBinding) fragment.getBinding()).etQuantity.setSelection(length);

                if (((ProductDetailBinding) fragment.getBinding()).etQuantity.getText().toString().length() <= 0)
                    hasQuantity = false;

                if (hasQuantity) {
                    String str = ((ProductDetailBinding) fragment.getBinding()).etQuantity.getText().toString();
                    // parseInt throws NumberFormatException on text that is not a whole number,
                    // such as a lone minus sign or a value beyond int range.
                    int parseInt = Integer.parseInt(str);
                    // Only positive values are decremented, so the click never takes the field
                    // below zero; for example, 1 becomes 0 and then also takes the zero branch
                    // further down.
                    if (parseInt > 0) {
                        parseInt--;
                        ((ProductDetailBinding) fragment.getBinding()).etQuantity.setText(String.valueOf(parseInt));

                        // The fragment's cart quantity is set before updateCartItem, so the
                        // empty-match case below reads back the decremented value.
                        fragment.setCartQuantity(parseInt);

                        if (ApiData.instance == null) {
                            ApiData.instance = new ApiData();
                        }

                        ApiData apiData = ApiData.instance;
                        Intrinsics.checkNotNull(apiData);
                        Context context = fragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                        // Cart lines are read from the stored cart for this fragment's context.
                        Iterable cartProducts = ApiData.Companion.getCartProducts(context);

                        ArrayList arrayList = new ArrayList();
                        // Products of any type other than "simple" are matched on variation id as
                        // a string, and "simple" ones on the numeric product id, both against the
                        // product held by the view model.
                        if (!Intrinsics.areEqual(details.getType(), "simple")) {
                            for (Object element : cartProducts) {
                                CartProductItem item = (CartProductItem) element;
                                if (Intrinsics.areEqual(item.getVariationId(), String.valueOf(((ProductDetailsViewModel) fragment.getViewModel()).getProduct().getId()))) {
                                    arrayList.add(item);
                                }
                            }
                        } else {

                            for (Object element : cartProducts) {
                                CartProductItem item = (CartProductItem) element;
                                if (item.getId() == ((ProductDetailsViewModel) fragment.getViewModel()).getProduct().getId()) {
                                    arrayList.add(item);
                                }
                            }
                        }

                        // If the product is in the cart, the new quantity is its stored quantity
                        // minus one, for example 3 becomes 2; otherwise it is cartQuantity,
                        // already decremented above, so 3 in the field gives 2.
                        fragment.updateCartItem(details, (arrayList.isEmpty() ? fragment.getCartQuantity() : Integer.parseInt(((CartProductItem) CollectionsKt.first(arrayList)).getQuantity()) - 1));
                    }

                    // Runs after the decrement, so it fires both when the field has just reached 0
                    // and when it already held 0; a negative value skips both blocks.
                    if (parseInt == 0) {
                        AppTheme.ThemeMode themeMode = ThemeColors.INSTANCE.getThemeMode();
                        CartDetails cartDetails = ThemeColors.INSTANCE.createDefaultColorModel(AppTheme.INSTANCE.getCurrentBrush());
                        // When the cart is hidden, the add button is left as it is, but the count
                        // row is still hidden.
                        if (!fragment.getCartHidden()) {
                            ((ProductDetailBinding) fragment.getBinding()).addCartView.setBrush(cartDetails);
                            View btnAddCart = ((ProductDetailBinding) fragment.getBinding()).btnAddCart;
                            btnAddCart.setVisibility(View.VISIBLE);
                        }
                        View rlCartCount = ((ProductDetailBinding) fragment.getBinding()).rlCartCount;
                        rlCartCount.setVisibility(View.GONE);
                    }
                } else {
                    // For an empty field, the quantity is reset to 0 and the text set to "0", so
                    // the next click parses a number.
                    fragment.setCartQuantity(0);
                    ((ProductDetailBinding) fragment.getBinding()).etQuantity.setText("0");
                    ToastUtils.hideKeyboard(fragment);
                    AppTheme.ThemeMode themeMode = ThemeColors.INSTANCE.getThemeMode();
                    CartDetails cartDetails = ThemeColors.INSTANCE.createDefaultColorModel(AppTheme.INSTANCE.getCurrentBrush());
                    if (!fragment.getCartHidden()) {
                        ((ProductDetailBinding) fragment.getBinding()).addCartView.setBrush(cartDetails);
                        View btnAddCart = ((ProductDetailBinding) fragment.getBinding()).btnAddCart;
                        btnAddCart.setVisibility(View.VISIBLE);
                    }
                    View rlCartCount = ((ProductDetailBinding) fragment.getBinding()).rlCartCount;
                    rlCartCount.setVisibility(View.GONE);

                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }
                    ApiData apiData = ApiData.instance;
                    Intrinsics.checkNotNull(apiData);
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    // Here updateCartItem gets the quantity ApiData reports for this product id
                    // rather than the field's value; for example, it gets 2 if the cart already
                    // holds two.
                    int quantity = ApiData.Companion.getQuantityOfProductAddedInCart(((ProductDetailsViewModel) fragment.getViewModel()).getProduct().getId(), context);
                    fragment.updateCartItem(details, quantity);
                }
                return;
            }
            case 1: {
                Value product = (Value) second;
                Function2 onProductSelected = (Function2) first;

                Intrinsics.checkNotNullParameter(onProductSelected, "$onProductSelected");
                Intrinsics.checkNotNullParameter(product, "$product");

                String str = String.valueOf(product.getId());
                String name = product.getName();
                // A null name is sent as an empty string, so the callback always gets two non-null
                // strings.
                if (name == null) name = "";

                onProductSelected.invoke(str, name);
                return;
            }
            case 0: {
                CouponModelElement item = (CouponModelElement) second;
                AppliedCouponAdapter adapter = (AppliedCouponAdapter) first;

                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // true sets this removal apart from CouponItemClickListener, which sends false to
                // the same callback.
                adapter.getOnRemoveClick().invoke(item, true);
                return;
            }
        }
    }
}

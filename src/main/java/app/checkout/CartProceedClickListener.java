/*
 * Runs when the cart's proceed button is tapped and decides where checkout goes next. The checks
 * run in a fixed order: login prompt, required login, non-empty cart with settings, then the
 * checkout-field-editor plugin, and finally the logged-in state, which picks shipping address or
 * billing details. Before leaving the cart it writes loading, the parsed total, the cart items and
 * coupons into the shared cart view model. For logged-in users it also sets flags on the ApiData
 * singleton from the ship-to-destination setting, so the next screen reads state the listener
 * shared rather than arguments.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.obvomex.baselibrary.button.AMSButtonComposeView;

import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.ApiData;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem;
import cysalix.genesismatrimony.android.network.models.defaultData.ActivePlugins;
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData;
import cysalix.genesismatrimony.android.network.models.settings.SettingsData;
import cysalix.genesismatrimony.android.network.models.settings.SettingsDataItem;
import cysalix.genesismatrimony.android.network.models.shipping.Coupons;
import app.viewmodel.CartSharedViewModel;
import app.viewmodel.ToggleStateViewModel;
import app.util.Utils;
import cysalix.genesismatrimony.android.databinding.FragmentCartBinding;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import fragments.LoginFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class CartProceedClickListener implements View.OnClickListener {
    /**
     * When true, the click only shows a toast and nothing else runs.
     */
    public final boolean showLoginPrompt;
    public final CartFragment fragment;
    public final AMSButtonComposeView button;
    /**
     * When true, a logged-out user is sent to login before any cart data is touched.
     */
    public final boolean requiresLogin;
    /**
     * Store settings list; if it is null, the click falls through to the empty-cart toast even
     * when the cart holds products.
     */
    public final SettingsData settings;

    public CartProceedClickListener(boolean showLoginPrompt, CartFragment cartFragment, AMSButtonComposeView aMSButtonComposeView, boolean requiresLogin, SettingsData settingsData) {
        this.showLoginPrompt = showLoginPrompt;
        this.fragment = cartFragment;
        this.button = aMSButtonComposeView;
        this.requiresLogin = requiresLogin;
        this.settings = settingsData;
    }

    @Override
    public final void onClick(View view) {
        int ignored = CartFragment.NO_ID;
        CartFragment cartFragment = this.fragment;
        Intrinsics.checkNotNullParameter(cartFragment, "this$0");
        View buttonView = this.button;
        Intrinsics.checkNotNullParameter(buttonView, "$this_apply");
        boolean showLoginPrompt = this.showLoginPrompt;
        SettingsData settingsData = this.settings;
        // This check comes first, so it wins over the login requirement and over the cart
        // contents.
        if (showLoginPrompt) {
            String string = buttonView.getResources().getString(R.string.proceed_to_login);
            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.proceed_to_login)");
            // The isAdded guard keeps requireContext from throwing while the fragment is detached;
            // a detached fragment silently ignores the tap. Toast length 0 is LENGTH_SHORT.
            if (cartFragment.isAdded()) {
                Toast.makeText(cartFragment.requireContext(), string, 0).show();
                return;
            }
            return;
        }
        if (this.requiresLogin) {
            Context requireContext = cartFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // Login state comes from the private preferences file CMS_SHARED_PREFERENCES, and a
            // missing isLoggedIn key counts as logged out. In that case the account view model's
            // flag is cleared before the login screen opens.
            if (!requireContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                cartFragment.getAccountViewModel().clearFlagB();
                cartFragment.showFragment(new LoginFragment());
                return;
            }
        }
        // Both conditions must hold; an empty cart or null settings goes to the add-products toast
        // at the end.
        if (!cartFragment.getCartProducts().isEmpty() && settingsData != null) {
            ArrayList<CartProductItem> arrayList = cartFragment.getCartProducts();
            // True as soon as one cart product is marked virtual
            boolean anyVirtual = false;
            // ArrayList is always a Collection and emptiness was ruled out above, so this loop
            // always runs.
            if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
                Iterator<CartProductItem> it = arrayList.iterator();
                while (it.hasNext()) {
                    Value originalProduct = it.next().getOriginalProduct();
                    Boolean virtual = originalProduct != null ? originalProduct.getVirtual() : null;
                    // Every product scanned before the first virtual one must have an original
                    // product with a non-null virtual flag, or this check throws.
                    Intrinsics.checkNotNull(virtual);
                    if (virtual) {
                        anyVirtual = true;
                        break;
                    }
                }
            }
            // Collects every settings item whose id is the ship-to-countries key.
            ArrayList shipToCountries = new ArrayList();
            Iterator<SettingsDataItem> settingsIterator = settingsData.iterator();
            while (settingsIterator.hasNext()) {
                SettingsDataItem item = settingsIterator.next();
                if (Intrinsics.areEqual(item.getId(), "woocommerce_ship_to_countries")) {
                    shipToCountries.add(item);
                }
            }
            // At least one such item is required; with none, get(0) throws
            // IndexOutOfBoundsException. Only the first item's value is compared with "disabled".
            boolean shipToCountriesDisabled = Intrinsics.areEqual(((SettingsDataItem) shipToCountries.get(0)).getValue(), "disabled");
            // Every virtual-cart branch sets the same TRUE, so loading ends up equal to
            // anyVirtual. The two shipping flags only choose the branch, and getShippingDisabled
            // is consulted only when the cart is virtual and countries are not disabled.
            if (!anyVirtual) {
                cartFragment.getCartViewModel().getLoading().setValue(Boolean.FALSE);
            } else if (shipToCountriesDisabled) {
                cartFragment.getCartViewModel().getLoading().setValue(Boolean.TRUE);
            } else if (!cartFragment.getShippingDisabled()) {
                cartFragment.getCartViewModel().getLoading().setValue(Boolean.TRUE);
            } else {
                cartFragment.getCartViewModel().getLoading().setValue(Boolean.TRUE);
            }
            Utils utils = Utils.INSTANCE;
            // The total is read back from the text shown on screen, so it must already be rendered
            // in a form that parsePrice accepts with these settings.
            String totalText = ((FragmentCartBinding) cartFragment.getBinding()).tvTotalAmount.getText().toString();
            DefaultData defaultData = cartFragment.defaultData;
            // defaultData is a late-initialised field; reading it before it is assigned throws
            // UninitializedPropertyAccessException.
            if (defaultData == null) {
                Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                throw null;
            }
            String currency_symbol = defaultData.getCurrency_symbol();
            if (currency_symbol == null) {
                currency_symbol = "";
            }
            // HTML entities in the currency symbol are decoded (mode 63 is FROM_HTML_MODE_COMPACT)
            // so parsePrice can strip the literal symbol. A null symbol becomes "", so nothing is
            // stripped.
            float savings = (float) utils.parsePrice(totalText, settingsData, Html.fromHtml(currency_symbol, 63).toString());
            CartSharedViewModel cartViewModel = cartFragment.getCartViewModel();
            // The parsed cart total, narrowed to float, is what the view model's savings holds.
            cartViewModel.getSavings().setValue(savings);
            // setValue must run on the main thread, which holds here because this is a click
            // handler.
            cartFragment.getCartViewModel().getCartItems().setValue(cartFragment.getCartProducts());
            ArrayList<Coupons> coupons = new ArrayList<>();
            // A fresh list goes to the observer, and a new observer is added on every tap.
            cartFragment.getCartViewModel().getCouponModels().observe(cartFragment.getViewLifecycleOwner(), new FreeShippingCouponObserver(coupons));
            // The shared list in Utils is emptied and gets a copy of the elements present right
            // now; the view model below gets the same list object that the observer holds.
            ArrayList<Coupons> savedCoupons = utils.getCoupons();
            savedCoupons.clear();
            savedCoupons.addAll(coupons);
            cartFragment.getCartViewModel().getCouponsList().setValue(coupons);
            DefaultData currentDefaultData = cartFragment.defaultData;
            if (currentDefaultData == null) {
                Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                throw null;
            }
            // Matches active plugins by their exact plugin path string.
            Iterable activePlugins = currentDefaultData.getActive_plugins();
            Collection checkoutFieldPlugins = new ArrayList();
            Iterator pluginIterator = activePlugins.iterator();
            while (pluginIterator.hasNext()) {
                Object next = pluginIterator.next();
                if (Intrinsics.areEqual(((ActivePlugins) next).getPlugin(), "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")) {
                    checkoutFieldPlugins.add(next);
                }
            }
            // If the checkout field editor plugin is active, its screen takes over and the login
            // and destination steps below are skipped.
            if (!checkoutFieldPlugins.isEmpty()) {
                cartFragment.showFragment(new CheckoutFieldEditorFragment());
                return;
            }
            Context loginContext = cartFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(loginContext, "requireContext()");
            // Logged-in users go to the shipping address screen, and everyone else goes to billing
            // details.
            if (loginContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                ArrayList shipToDestination = new ArrayList();
                Iterator<SettingsDataItem> destinationIterator = settingsData.iterator();
                while (destinationIterator.hasNext()) {
                    SettingsDataItem item = destinationIterator.next();
                    if (Intrinsics.areEqual(item.getId(), "woocommerce_ship_to_destination")) {
                        shipToDestination.add(item);
                    }
                }
                // Without a ship-to-destination setting, ApiData is left as it is and the flow
                // moves on to the shipping address screen.
                if (!shipToDestination.isEmpty()) {
                    try {
                        // Only the first matching item is read; a null value makes toString throw,
                        // which the catch below handles.
                        String destination = ((SettingsDataItem) CollectionsKt.first(shipToDestination)).getValue().toString();
                        // Matching ignores case and is checked in order, so a value containing
                        // both "shipping" and "billing" takes the shipping branch and sets ready
                        // to false. ApiData.instance is created on first use in every branch.
                        if (StringsKt.contains(destination, "shipping", true)) {
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            ApiData apiData = ApiData.instance;
                            Intrinsics.checkNotNull(apiData);
                            apiData.setReady(false);
                        } else if (StringsKt.contains(destination, "billing", true)) {
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            ApiData apiData = ApiData.instance;
                            Intrinsics.checkNotNull(apiData);
                            apiData.setReady(true);
                        } else {
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            ApiData apiData = ApiData.instance;
                            Intrinsics.checkNotNull(apiData);
                            apiData.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (ApiData.instance == null) {
                            ApiData.instance = new ApiData();
                        }
                        ApiData apiData = ApiData.instance;
                        Intrinsics.checkNotNull(apiData);
                        apiData.setEnabled(true);
                    }
                }
                // Both destination screens receive from_cart_screen = true in their arguments.
                ShippingAddressFragment shippingAddressFragment = new ShippingAddressFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_cart_screen", true);
                shippingAddressFragment.setArguments(bundle);
                cartFragment.showFragment(shippingAddressFragment);
                return;
            }
            BillingDetailsFragment billingDetailsFragment = new BillingDetailsFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("from_cart_screen", true);
            billingDetailsFragment.setArguments(bundle2);
            cartFragment.showFragment(billingDetailsFragment);
            return;
        }
        // Reached only when the cart is empty or settings are null.
        String emptyCartMessage = buttonView.getResources().getString(R.string.add_products_to_cart);
        Intrinsics.checkNotNullExpressionValue(emptyCartMessage, "resources.getString(R.string.add_products_to_cart)");
        if (cartFragment.isAdded()) {
            Toast.makeText(cartFragment.requireContext(), emptyCartMessage, 0).show();
        }
    }
}

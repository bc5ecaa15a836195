/*
 * Handles clicks for the settings view, side menu, title bar, checkout update-account checkbox and
 * dashboard category button, choosing by case index and casting the owner to match. Indexes 1 to 3
 * forward to the component's listener when one is set. Index 4 flips a flag on the checkout
 * fragment and swaps the checkbox icon to match. Any index outside 1 to 4 opens a product category
 * screen whose URL comes from the dashboard's default data.
 */
package app.productlist;

import app.checkout.CheckoutFieldEditorFragment;
import app.checkout.DashboardFragment;
import app.checkout.ProductCategoryFragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvomex.baselibrary.settings.AMSSettingView;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.models.defaultData.ApiAmsWcGetAllCategories;
import cysalix.genesismatrimony.android.network.models.defaultData.ApiVersionInfo;
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData;

import cysalix.genesismatrimony.android.databinding.CheckoutFragmentBinding;

import com.obvomex.baselibrary.sidemenu.SideMenuListener;

import com.obvomex.baselibrary.settings.SettingsView;

import com.obvomex.baselibrary.titlebar.TitleBarListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for settings, menu, title bar and fragment buttons; {@code caseIndex} selects the behaviour.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    public SettingsClickListener(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int id = this.caseIndex;
        Object own = this.owner;
        switch (id) {
            case 1 -> {
                AMSSettingView view1 = (AMSSettingView) own;
                int i = AMSSettingView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(view1, "this$0");
                SettingsView settingsView = view1.settingsListener;
                // With no settings listener attached, the click has no effect.
                if (settingsView != null) {
                    settingsView.onSettingsAction();
                }

            }
            case 2 -> {
                AMSSideMenuView menu = (AMSSideMenuView) own;
                int index = AMSSideMenuView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                SideMenuListener listener = menu.sideMenuListener;
                if (listener != null) {
                    listener.onCloseRequested();
                }

            }
            case 3 -> {
                AMSTitleBar bar = (AMSTitleBar) own;
                int index = AMSTitleBar.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(bar, "this$0");

                try {
                    TitleBarListener titleBarListener = bar.titleBarListener;
                    if (titleBarListener != null) {
                        // The close button is reported through onLeftButtonClick with
                        // LeftButton.CLOSE, and any exception from the listener is caught and
                        // printed.
                        titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.CLOSE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            case 4 -> {
                CheckoutFieldEditorFragment fragment = (CheckoutFieldEditorFragment) own;
                int code = CheckoutFieldEditorFragment.DEFAULT_VALUE2;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CheckoutFragmentBinding binding = (CheckoutFragmentBinding) fragment.getBinding();
                // The tap animation starts on every click, before the state changes, so it plays
                // whichever way the checkbox flips.
                Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.view_tap);
                binding.updateAccountCheckbox.startAnimation(animation);
                // The flag and the icon change together, so the icon always shows the new state:
                // checked when the flag becomes true, unchecked when it becomes false.
                if (fragment.updateAccountSelected) {
                    fragment.updateAccountSelected = false;
                    ((CheckoutFragmentBinding) fragment.getBinding()).updateAccountCheckbox.setImageResource(fragment.uncheckedIconRes);
                } else {
                    fragment.updateAccountSelected = true;
                    ((CheckoutFragmentBinding) fragment.getBinding()).updateAccountCheckbox.setImageResource(fragment.checkedIconRes);
                }

            }
            default -> {
                DashboardFragment fragment = (DashboardFragment) own;
                int code = DashboardFragment.tabIndex;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ProductCategoryFragment categoryFragment = new ProductCategoryFragment();
                Bundle bundle = new Bundle();
                String categoryUrl = null;

                StringBuilder builder = new StringBuilder();
                DefaultData defaultData = fragment.defaultData;
                // A missing link anywhere in the version info leaves categoryUrl null, while a
                // null defaultData itself throws UninitializedPropertyAccessException, so no
                // fragment is shown.
                if (defaultData != null) {
                    ApiVersionInfo apiVersionInfo = defaultData.getApi_version_info();
                    if (apiVersionInfo != null) {
                        ApiAmsWcGetAllCategories getAllCategories = apiVersionInfo.getApi_ams_wc_get_all_categories();
                        if (getAllCategories != null) {
                            categoryUrl = getAllCategories.getApiUrl();
                        }

                    }

                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }

                // StringBuilder.append of a null String appends the text "null", so a missing
                // endpoint yields "null?category=". An endpoint E yields E?category=, with nothing
                // after the equals sign.
                bundle.putString("category_url", builder.append(categoryUrl).append("?category=").toString());
                bundle.putString("category_title", "Product Categories");
                categoryFragment.setArguments(bundle);
                // The arguments are attached before showFragment, so the category fragment can
                // read them once it is created.
                fragment.showFragment(categoryFragment);
            }
        }
    }
}

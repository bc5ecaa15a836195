/*
 * Handles clicks for the post list, slider menu, web-view title bar, home activity and
 * change-password screen, choosing the handler from the case index and casting the single owner to
 * match. Most branches forward the click to a listener only when one is set. The default branch
 * validates the three password fields in a fixed order and stops at the first failure. Only when
 * every check passes does it build a request body and call the profile view model's
 * changePassword, using the endpoint from default data and an authorization string from the login
 * data.
 */
package app.productlist;

import app.checkout.ChangePasswordFragment;
import app.checkout.CustomChatFragment;

import android.view.View;

import app.viewmodel.ProfileViewModel;

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;

import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.models.defaultData.ApiAmsWcPostUserProfileChangePassword;
import cysalix.genesismatrimony.android.network.models.defaultData.ApiVersionInfo;
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData;
import cysalix.genesismatrimony.android.network.models.login.LoginData;
import cysalix.genesismatrimony.android.ui.activities.HomeActivity;

import java.util.HashMap;

import kotlin.Unit;

import cysalix.genesismatrimony.android.databinding.ChangePasswordBinding;

import com.obvomex.baselibrary.sidemenu.SideMenuListener;

import com.obvomex.baselibrary.titlebar.WebViewTitleBarListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for reload, menu, chat and change-password actions; {@code caseIndex} selects the behaviour.
 */
public final class PasswordClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    /**
     * The owner comes first and the case index second in this constructor.
     */
    public PasswordClickListener(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int id = this.caseIndex;
        Object own = this.owner;
        switch (id) {
            case 0 -> {
                AMSPostListComposeView view1 = (AMSPostListComposeView) own;
                int code = AMSPostListComposeView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(view1, "this$0");
                View errorView = view1.timeoutView;
                boolean visible = false;
                // Visibility 0 is View.VISIBLE. Posts reload only while the timeout view exists
                // and is shown and a listener is attached; any other click is ignored.
                if (errorView != null && errorView.getVisibility() == 0) {
                    visible = true;
                }

                if (visible && view1.getListener() != null) {
                    view1.loadPosts();
                }
            }
            case 1 -> {
                AMSNewSliderMenu menu = (AMSNewSliderMenu) own;
                int value = AMSNewSliderMenu.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                SideMenuListener listener = menu.sideMenuListener;
                if (listener != null) {
                    // Unlike the menu branch of the navigation listener, this branch invokes the
                    // secondary action rather than a close request.
                    listener.onSliderMenuSecondaryAction();
                }

            }
            case 2 -> {
                AMSWebViewTitleBar bar = (AMSWebViewTitleBar) own;
                int code = AMSWebViewTitleBar.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(bar, "this$0");
                // Exceptions from the title-bar callback are caught and printed, so they do not
                // escape onClick.
                try {
                    WebViewTitleBarListener titleBarListener = bar.titleBarListener;
                    if (titleBarListener != null) {
                        titleBarListener.onTitleBarClicked();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            case 3 -> {
                HomeActivity activity = (HomeActivity) own;
                int code = HomeActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A new chat fragment instance is created on every click.
                activity.showFragment(new CustomChatFragment(), true);
            }
            default -> {
                ChangePasswordFragment fragment = (ChangePasswordFragment) own;
                int code = ChangePasswordFragment.DEFAULT_CODE;

                // The errors on all three fields are cleared first, so a message left from an
                // earlier attempt does not remain on a field that is now valid.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((ChangePasswordBinding) fragment.getBinding()).oldPasswordLayout.setError("");
                ((ChangePasswordBinding) fragment.getBinding()).newPasswordLayout.setError("");
                ((ChangePasswordBinding) fragment.getBinding()).confirmPasswordLayout.setError("");
                boolean valid = true;

                // String.valueOf turns a null Editable into the text "null", which has length 4,
                // so a field whose text is null counts as non-empty here.
                int emptyFlag = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).oldPasswordInput.getText()).length() == 0 ? 1 : 0;
                String msg;

                // Checks run in the order old empty, new empty, confirm empty, mismatch, length,
                // and at most one error is set per click. For example, with old filled, new "abc"
                // and confirm "abd", only the mismatch error appears on the confirm field, and the
                // short length of "abc" is not reported.
                if (emptyFlag != 0) {
                    ChangePasswordBinding binding = (ChangePasswordBinding) fragment.getBinding();
                    msg = fragment.getString(R.string.enteroldPass);

                    binding.oldPasswordLayout.setError(msg);
                    valid = false;

                } else {
                    emptyFlag = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).newPasswordInput.getText()).length() == 0 ? 1 : 0;
                    if (emptyFlag != 0) {
                        ChangePasswordBinding binding = (ChangePasswordBinding) fragment.getBinding();
                        msg = fragment.getString(R.string.enter_your_password);

                        binding.newPasswordLayout.setError(msg);
                        valid = false;

                    } else {
                        emptyFlag = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).confirmPasswordInput.getText()).length() == 0 ? 1 : 0;
                        if (emptyFlag != 0) {
                            ChangePasswordBinding binding = (ChangePasswordBinding) fragment.getBinding();
                            msg = fragment.getString(R.string.re_enter_password);

                            binding.confirmPasswordLayout.setError(msg);
                            valid = false;

                        } else if (!(Intrinsics.areEqual(String.valueOf(((ChangePasswordBinding) fragment.getBinding()).newPasswordInput.getText()), String.valueOf(((ChangePasswordBinding) fragment.getBinding()).confirmPasswordInput.getText())))) {
                            ChangePasswordBinding binding = (ChangePasswordBinding) fragment.getBinding();
                            msg = fragment.getString(R.string.did_not_match);

                            binding.confirmPasswordLayout.setError(msg);
                            valid = false;

                        } else {
                            int len = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).newPasswordInput.getText()).length();
                            // The minimum is 8 characters, counted as UTF-16 code units. A
                            // 7-character password gets invalid_password_length, formatted with
                            // the number 8.
                            if (len < 8) {
                                ChangePasswordBinding binding = (ChangePasswordBinding) fragment.getBinding();
                                msg = fragment.requireContext()
                                        .getString(R.string.invalid_password_length, Integer.valueOf(8));

                                binding.newPasswordLayout.setError(msg);
                                valid = false;
                            }

                        }

                    }

                }



                boolean cond = valid;

                if (cond) {
                    // Without login data, a valid form does nothing: no progress bar is shown and
                    // no request is sent.
                    LoginData loginData = fragment.loginData;
                    if (loginData != null) {
                        View progressBar = ((ChangePasswordBinding) fragment.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                        progressBar.setVisibility(View.VISIBLE);

                        ProfileViewModel viewModel = (ProfileViewModel) fragment.getViewModel();
                        DefaultData defaultData = fragment.defaultData;

                        DefaultData defaultData2 = null;
                        if ( defaultData != null) {
                            defaultData2 = defaultData;

                        } else {
                            // An unset defaultData throws UninitializedPropertyAccessException
                            // here, so the request is never sent.
                            Intrinsics.throwUninitializedPropertyAccessException( "defaultData");
                            throw null;

                        }

                        String changePasswordapiurl = null;

                        ApiVersionInfo info = defaultData2.getApi_version_info();
                        if (info != null) {
                            ApiAmsWcPostUserProfileChangePassword change = info.getApi_ams_wc_post_user_profile_change_password();
                            if (change != null) {
                                changePasswordapiurl = change.getApiUrl();
                            }

                        }

                        // If the version info or its change-password entry is missing, the URL
                        // stays null and checkNotNull throws a NullPointerException here.
                        Intrinsics.checkNotNull(changePasswordapiurl);

                        String token = loginData.getToken_type();

                        // The authorization value is the token type and the access token joined by
                        // one space; for example, Bearer and abc123 give "Bearer abc123".
                        String accessToken = token + " " + (loginData.getAccess_token());

                        // The body carries the raw text of all three fields under old_password,
                        // new_password and confirm_password, read again from the inputs after
                        // validation.
                        HashMap body = new HashMap();
                        String oldPassword = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).oldPasswordInput.getText());
                        body.put("old_password", oldPassword);

                        String newPassword = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).newPasswordInput.getText());
                        body.put("new_password", newPassword);

                        String confirmPassword = String.valueOf(((ChangePasswordBinding) fragment.getBinding()).confirmPasswordInput.getText());
                        body.put("confirm_password", confirmPassword);

                        Unit unit = Unit.INSTANCE;

                        viewModel.changePassword(changePasswordapiurl, accessToken, body );

                    }

                }

            }
        }
    }
}

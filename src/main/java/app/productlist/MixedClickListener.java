/*
 * Routes a click to one of three handlers selected by the case index, casting the untyped owner
 * and argument to the types that index expects. Index 1 gives haptic feedback on the clicked view
 * when the menu value enables it, then asks the side menu's listener, if one is set, to close. Any
 * index other than 0 and 1 passes the suggestion string to the search suggestion adapter's
 * listener.
 */
package app.productlist;

import android.view.View;

import app.adapters.SearchSuggestionAdapter;
import app.sidemenu.MenuValue;
import com.obvomex.baselibrary.sidemenu.SideMenuListener;

import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener shared by several views; {@code caseIndex} selects the behaviour.
 */
public final class MixedClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final Object argument;

    public MixedClickListener(int caseIndex, Object owner, Object argument) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int id = this.caseIndex;
        Object arg = this.argument;
        Object own = this.owner;
        switch (id) {
            case 0 -> {
                ListOwner listOwner = (ListOwner) own;
                ListSettings item = (ListSettings) arg;
                Intrinsics.checkNotNullParameter(listOwner, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                throw null;
            }
            case 1 -> {
                // In this branch the roles are swapped compared with the other branches: owner
                // holds the MenuValue and argument holds the side menu view.
                MenuValue value = (MenuValue) own;
                AMSSideMenuView target = (AMSSideMenuView) arg;
                int i = AMSSideMenuView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(value, "$value");
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (value.hapticEnabled) {
                    // The constant 0 is HapticFeedbackConstants.LONG_PRESS, and feedback is given
                    // on the clicked view, not on the menu.
                    view.performHapticFeedback(0);
                }

                // When no listener is set, the click only produces the optional feedback.
                SideMenuListener listener = target.sideMenuListener;
                if (listener != null) {
                    listener.onCloseRequested();
                }

            }
            default -> {
                SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) own;
                String item = (String) arg;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.getListener().invoke(item);
            }
        }
    }
}

/*
 * One adapter object serves as several callback types, and each callback casts the stored target
 * to the type it expects before acting on it. Refresh clears a dashboard's social icons and
 * reloads its data, task completion forwards the task to a stored function, a ground overlay click
 * looks up a listener among the target's nodes, and a success result triggers the subscriber when
 * an auto-init flag is on. A callback whose cast does not fit the target throws
 * ClassCastException, and the constructor's type argument is not stored.
 */
package location;

import app.checkout.DashboardFragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ce.a0_2;

import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding;

import java.util.Iterator;

import listeners.EventListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import yd.j0_2;

public final class CallbackAdapter implements OnCompleteListener, SwipeRefreshLayout.OnRefreshListener, EventListener, OnSuccessListener, GoogleMap.OnGroundOverlayClickListener {
    public final Object target;

    public CallbackAdapter(Object obj, int type) {
        this.target = obj;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        DashboardFragment dashboardFragment = (DashboardFragment) this.target;
        int tabIndex = DashboardFragment.tabIndex;
        Intrinsics.checkNotNullParameter(dashboardFragment, "this$0");
        ((AccountFragmentBinding) dashboardFragment.getBinding()).socialIconsContainer.removeAllViews();
        View view = ((AccountFragmentBinding) dashboardFragment.getBinding()).llSocialIcons;
        Intrinsics.checkNotNullExpressionValue(view, "binding.llSocialIcons");
        view.setVisibility(8);
        dashboardFragment.loadDashboardData();
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Here the target must be a Function1 that accepts the completed Task.
        Function1 function = (Function1) this.target;
        int initMarker = AMSMergeComposeView.initMarker;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(task, "p0");
        function.invoke(task);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnGroundOverlayClickListener
    public final void onGroundOverlayClick(GroundOverlay groundOverlay) {
        ce.x_2 applier = (ce.x_2) this.target;
        Intrinsics.checkNotNullParameter(applier, "this$0");
        Intrinsics.checkNotNullParameter(groundOverlay, "groundOverlay");
        // Scans every node; when the iterator runs out, the listener taken from the last ce.t node
        // is the one invoked, and it stays null if there is none. A break at the ce.r check also
        // leaves listener null, so nothing is invoked.
        Iterator it = applier.e.iterator();
        Function1 listener = null;
        Function1 lastListener = null;
        while (true) {
            if (!it.hasNext()) {
                listener = lastListener;
                break;
            }
            a0_2 node = (a0_2) it.next();
            if (node instanceof ce.r) {
                ((ce.r) node).getClass();
                if (Intrinsics.areEqual(null, groundOverlay)) {
                    break;
                }
            }
            if (node instanceof ce.t) {
                lastListener = (Function1) ((ce.t) node).b.getValue();
            }
        }
        if (listener != null) {
            listener.invoke(groundOverlay);
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        j0_2 subscriber = (j0_2) obj;
        com.google.firebase.messaging.a_2 sharedState = FirebaseMessaging.n;
        FirebaseMessaging.a_2 autoInit = firebaseMessaging.g;
        boolean enabled = false;
        // The flag is read under autoInit's lock after autoInit.a() runs: it comes from autoInit.c
        // when that is non-null, otherwise from autoInit.this$0.a.g().
        synchronized (autoInit) {
            autoInit.a();
            Boolean bool = autoInit.c;
            if (bool != null) {
                enabled = bool.booleanValue();
            } else {
                enabled = autoInit.this$0.a.g();
            }
        }
        // subscriber.e() runs outside the lock and only when that flag is true.
        if (enabled) {
            subscriber.e();
        }
    }
}

/*
 * Runs one of several deferred actions chosen by an integer tag, casting the stored target and
 * argument to the types that tag expects. Tags 0 to 6 each have their own case, and any other tag
 * falls to the default case. All three fields are set once in the constructor, so the caller must
 * pair each tag with a target and argument of the matching types, or run() fails with a
 * ClassCastException.
 */
package app.background;

import app.checkout.SearchFragment;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.adapters.SearchSuggestionAdapter;

import clicks.ClickCallback;
import clicks.MultiClickListener;

import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.core.activities.PermissionsActivity;

import futures.ListenableFuture;

import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.IScopes;

import java.util.ArrayList;
import java.util.Random;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingRunnable implements Runnable {

    // Selects which of the deferred actions run() performs.
    public final int tag;
    /**
     * Its type depends on tag, and each case casts it before use.
     */
    public final Object target;
    /**
     * Its type also depends on tag: for example a Context for tag 0, a View for tag 2 and a list
     * for tag 6.
     */
    public final Object argument;

    /**
     * Nothing is checked here, so a mismatched tag, target or argument only fails later, when
     * run() casts them.
     */
    public DelegatingRunnable(final int index, final Object value, final Object data) {
        this.tag = index;
        this.target = value;
        this.argument = data;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                final ProfileInstallerInitializer proxy = (ProfileInstallerInitializer) target;
                final Context argument = (Context) this.argument;
                proxy.getClass();
                int i = Build.VERSION.SDK_INT;
                // From API level 28 the handler is built through a separate path, and on older
                // levels a plain Handler is used; both post to the main looper.
                Handler handler = i >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // Math.max(1000, 1) is 1000, so the random part is 0 to 999 ms and the total delay
                // is 5000 to 5999 ms.
                int nextInt = random.nextInt(Math.max(1000, 1));
                handler.postDelayed(new androidx.activity.h_2(argument, 2), nextInt + 5000);
                return;

            }
            case 1: {
                final ConstraintTrackingWorker proxy = (ConstraintTrackingWorker) target;
                final ListenableFuture innerFuture = (ListenableFuture) argument;
                Intrinsics.checkNotNullParameter(proxy, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // The flag check and the completion of the future happen under one lock, so no
                // other code synchronized on the same object can run between them.
                synchronized (proxy.p) {
                    if (proxy.q) {
                        SettableFuture<ListenableWorker.Result> future = proxy.r;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        future.set(new ListenableWorker.Result.Retry());
                    } else {
                        // Instead of taking a fixed value, the future takes its outcome from
                        // innerFuture once that completes.
                        proxy.r.setFuture(innerFuture);
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;

            }
            case 2: {
                final MultiClickListener proxy = (MultiClickListener) target;
                final View argument = (View) this.argument;
                Intrinsics.checkNotNullParameter(proxy, "this$0");
                ClickCallback clickCallback = proxy.callback;
                // Two or more taps count as a double click, exactly one as a single click.
                if (proxy.clickCount >= 2) {
                    Intrinsics.checkNotNull(clickCallback);
                    clickCallback.onDoubleClick(argument);
                }
                // A count of zero fires neither callback, and either call throws if the callback
                // is null.
                if (proxy.clickCount == 1) {
                    Intrinsics.checkNotNull(clickCallback);
                    clickCallback.onSingleClick(argument);
                }
                // Resetting the count makes the next group of taps start again from zero.
                proxy.clickCount = 0;
                return;
            }
            case 3: {
                final FirebaseMessaging proxy = (FirebaseMessaging) target;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                com.google.firebase.messaging.a_2 ignored = FirebaseMessaging.n;
                proxy.getClass();
                // Both a result and a thrown exception complete the task, so a listener waiting on
                // it always gets an outcome.
                try {
                    taskCompletionSource.setResult(proxy.a());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            }
            case 4: {
                final int[] values = (int[]) target;
                final PermissionsActivity activity = (PermissionsActivity) argument;
                PermissionsActivity.a(values, activity);
                return;
            }
            case 5: {
                final AmsComposeView componentView = (AmsComposeView) target;
                final RelativeLayout layout = (RelativeLayout) argument;
                // getHeight() returns 0 if the layout has not been laid out yet, and in that case
                // the view gets no real minimum height.
                componentView.setMinimumHeight(layout.getHeight());
                return;
            }
            case 6: {
                final SearchFragment proxy = (SearchFragment) target;
                final ArrayList tempList = (ArrayList) argument;
                Intrinsics.checkNotNullParameter(proxy, "this$0");
                Intrinsics.checkNotNullParameter(tempList, "$tempList");
                SearchSuggestionAdapter searchSuggestionAdapter = proxy.adapter;
                // If the adapter does not exist yet, the list is dropped and nothing is refreshed.
                if (searchSuggestionAdapter != null) {
                    // The adapter keeps a reference to the same list object, so any later change
                    // to tempList also shows up in the adapter.
                    searchSuggestionAdapter.items = tempList;
                    searchSuggestionAdapter.refresh();
                    return;
                }
                return;
            }
            default: {
                // Every tag outside 0 to 6 ends up here, so a wrong tag shows up as a
                // ClassCastException and not as a clear error.
                AppLifecycleIntegration proxy = (AppLifecycleIntegration) target;
                IScopes value = (IScopes) argument;
                proxy.f(value);
            }
        }
    }
}

/*
 * Adapts one held target object to five callback interfaces. Each method casts target to the type
 * it needs, so only the callback that matches the target's actual type can run without a
 * ClassCastException. The refresh handler reloads defaults when online, the camera handler clears
 * the moving flag, the task continuation releases a latch, the cursor function records dropped
 * events and transfer evaluates a piecewise curve.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.checkout.DefaultDataFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.util.Utils;
import concurrent.TaskUtils;
import encoding.Encoding;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import map.DetailsRepository;
import metrics.DroppedEvent;
import persistence.EventStore;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshListener implements TransferFunction, EventStore.Function, Continuation,
        GoogleMap.OnCameraMoveCanceledListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    public RefreshListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        DefaultDataFragment defaultDataFragment = (DefaultDataFragment) this.target;
        int initialIndex = DefaultDataFragment.initialIndex;
        Intrinsics.checkNotNullParameter(defaultDataFragment, "this$0");
        Utils utils = Utils.INSTANCE;
        Context context = defaultDataFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Offline, a swipe triggers no reload.
        if (Utils.isNetworkConnected(context)) {
            defaultDataFragment.loadDefaults();
        }
    }

    @Override
    public final void onCameraMoveCanceled() {
        DetailsRepository detailsRepository = (DetailsRepository) this.target;
        Intrinsics.checkNotNullParameter(detailsRepository, "this$0");
        detailsRepository.cameraState.moving.setValue(Boolean.FALSE);
    }

    @Override
    public final Object then(Task task) {
        CountDownLatch latch = (CountDownLatch) this.target;
        ExecutorService executorService = TaskUtils.EXECUTOR;
        // Counts down whatever the task outcome, so a thread waiting on the latch resumes after a
        // failure as well as after a success.
        latch.countDown();
        return null;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        eventStore.getClass();
        // Each row adds its column-0 count under the column-1 name as MESSAGE_TOO_OLD; an empty
        // cursor records nothing.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String name = cursor.getString(1);
            eventStore.recordDroppedEvent(count, DroppedEvent.Reason.MESSAGE_TOO_OLD, name);
        }
        return null;
    }

    @Override
    public final double transfer(double x) {
        TransferParameters parameters = (TransferParameters) this.target;
        double b = parameters.b;
        // e is the switch point between the power and linear pieces: with a=2, b=1, c=0, d=0.5 and
        // e=1, transfer(2) is 4 and transfer(0.5) is 0.25.
        if (x >= parameters.e) {
            double c = parameters.c;
            return Math.pow((b * x) + c, parameters.a);
        }
        return x * parameters.d;
    }
}

/*
 * Adapts one held target to four callback interfaces. kind affects only then: 2 forwards a task's
 * outcome into a TaskCompletionSource, and any other kind turns a messaging Bundle into a token or
 * an IOException. The refresh handler reloads the orders list, the camera handler records why the
 * camera moves and that it is moving, and transfer evaluates a piecewise curve with offsets.
 */
package app.ui;

import adapter.ListAdapterBase;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.checkout.MyOrdersFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import concurrent.TaskUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import app.logging.Logger;
import map.CameraMoveReason;
import map.CameraState;
import map.DetailsRepository;
import messaging.MessagingRpc;
import kotlin.jvm.internal.Intrinsics;

public final class TaskCallback implements TransferFunction, Continuation, GoogleMap.OnCameraMoveStartedListener,
        SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        MyOrdersFragment myOrdersFragment = (MyOrdersFragment) this.target;
        int placeholder = MyOrdersFragment.placeholder;
        Intrinsics.checkNotNullParameter(myOrdersFragment, "this$0");
        ListAdapterBase listAdapterBase = myOrdersFragment.adapter;
        // An adapter not yet assigned makes this throw Kotlin's uninitialized-property exception
        // for mAdapter; the throw null after it is never reached.
        if (listAdapterBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        listAdapterBase.refresh();
    }

    @Override
    public final void onCameraMoveStarted(int reasonCode) {
        DetailsRepository detailsRepository = (DetailsRepository) this.target;
        Intrinsics.checkNotNullParameter(detailsRepository, "this$0");
        CameraState cameraState = detailsRepository.cameraState;
        CameraMoveReason[] reasons = CameraMoveReason.values();
        int length = reasons.length;
        int index = 0;
        CameraMoveReason reason;
        // Linear search for the first reason whose code equals reasonCode; no match leaves reason
        // null, which falls back to UNKNOWN.
        while (true) {
            reason = null;
            if (index >= length) {
                break;
            }
            CameraMoveReason candidate = reasons[index];
            if (candidate.code == reasonCode) {
                reason = candidate;
            }
            if (reason != null) {
                break;
            } else {
                index++;
            }
        }
        if (reason == null) {
            reason = CameraMoveReason.UNKNOWN;
        }
        cameraState.getClass();
        // The reason is set before moving becomes true, so by the time moving reads true the
        // reason already matches this move.
        cameraState.moveReason.setValue(reason);
        detailsRepository.cameraState.moving.setValue(Boolean.TRUE);
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            case 2:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                ExecutorService executorService = TaskUtils.EXECUTOR;
                if (task.isSuccessful()) {
                    // The trySet calls ignore the outcome if the source is already completed, so
                    // the first forwarded result wins.
                    taskCompletionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // Throws NullPointerException if the unsuccessful task reports no exception.
                    Objects.requireNonNull(exception);
                    taskCompletionSource.trySetException(exception);
                }
                return null;
            default:
                ((MessagingRpc) this.target).getClass();
                // getResult(IOException.class) rethrows an IOException failure as it is; other
                // failures surface as the library's runtime wrapper exception.
                Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Keys are checked in order: a registration_id wins over unregistered, and either
                // one wins over an error entry.
                String string = bundle.getString("registration_id");
                if (string != null) {
                    return string;
                }
                String string2 = bundle.getString("unregistered");
                if (string2 != null) {
                    return string2;
                }
                String string3 = bundle.getString("error");
                // An error of exactly RST becomes INSTANCE_ID_RESET; any other error text becomes
                // the exception message.
                if ("RST".equals(string3)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string3 != null) {
                    throw new IOException(string3);
                }
                // A Bundle with none of the three keys is logged with its contents and reported as
                // SERVICE_NOT_AVAILABLE, like a null Bundle.
                Logger.warn("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }

    @Override
    public final double transfer(double x) {
        TransferParameters parameters = (TransferParameters) this.target;
        double b = parameters.b;
        // Same pieces as the plain curve plus offsets: with a=2, b=1, c=0, d=0.5, e=1, f=0.1 and
        // g=0, transfer(2) is 4.1 and transfer(0.5) is 0.25.
        if (x >= parameters.e) {
            double c = parameters.c;
            return Math.pow((b * x) + c, parameters.a) + parameters.f;
        }
        return (parameters.d * x) + parameters.g;
    }
}

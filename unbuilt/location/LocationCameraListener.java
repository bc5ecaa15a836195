/*
 * Handles a finished device-location task by storing the fix in the userLat and userLon state
 * holders, then placing a marker position and camera built from that fix. All shared state comes
 * in through the constructor, and this class writes to it in place, so whoever created those
 * holders sees the new values. Nothing happens unless the task succeeded, returned a location and
 * clickedId holds the empty string.
 */
package location;

import android.location.Location;

import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Moves the marker and camera to the device location once a location task completes.
 */
public final class LocationCameraListener implements OnCompleteListener {
    /**
     * Its element is replaced on each accepted fix, so any holder of the same Ref reads the new
     * marker LatLng.
     */
    public final Ref.ObjectRef markerPosition;
    public final ce.b_2 cameraPositionState;
    /**
     * Only read here, as the gate for moving to the device location; userLat and userLon are only
     * written.
     */
    public final MutableState clickedId$delegate;
    public final MutableState userLat$delegate;
    public final MutableState userLon$delegate;

    public LocationCameraListener(Ref.ObjectRef markerPosition, ce.b_2 cameraPositionState, MutableState clickedId, MutableState userLat, MutableState userLon) {
        this.markerPosition = markerPosition;
        this.cameraPositionState = cameraPositionState;
        this.clickedId$delegate = clickedId;
        this.userLat$delegate = userLat;
        this.userLon$delegate = userLon;
    }

    @Override
    public final void onComplete(Task task) {
        int initMarker = AMSMergeComposeView.initMarker;
        Ref.ObjectRef markerPosition = this.markerPosition;
        // These checks throw before the task is looked at if any captured holder or the task is
        // null.
        Intrinsics.checkNotNullParameter(markerPosition, "$markerPosition");
        ce.b_2 cameraPositionState = this.cameraPositionState;
        Intrinsics.checkNotNullParameter(cameraPositionState, "$cameraPositionState");
        State clickedId = this.clickedId$delegate;
        Intrinsics.checkNotNullParameter(clickedId, "$clickedId$delegate");
        MutableState userLat = this.userLat$delegate;
        Intrinsics.checkNotNullParameter(userLat, "$userLat$delegate");
        MutableState userLon = this.userLon$delegate;
        Intrinsics.checkNotNullParameter(userLon, "$userLon$delegate");
        Intrinsics.checkNotNullParameter(task, "task");
        // Task.getResult throws on a failed task, so success is checked before the result is read.
        if (task.isSuccessful()) {
            Location location = (Location) task.getResult();
            // A failed task or a null location changes nothing, and neither does a non-empty
            // clickedId.
            if (location != null && Intrinsics.areEqual((String) clickedId.getValue(), "")) {
                // Boxed as Double before being stored, so readers of these holders get Double
                // values.
                userLat.setValue(Double.valueOf(location.getLatitude()));
                userLon.setValue(Double.valueOf(location.getLongitude()));
                // Only the marker is shifted 15 degrees south; the stored lat/lon keep the exact
                // fix. For example, latitude 40 puts the marker at 25.
                LatLng latLng = new LatLng(location.getLatitude() - 15.0d, location.getLongitude());
                markerPosition.element = latLng;
                // Zoom 2 frames the shifted marker at a world-scale view.
                CameraPosition cameraPositionFromLatLngZoom = CameraPosition.fromLatLngZoom(latLng, 2.0f);
                Intrinsics.checkNotNullExpressionValue(cameraPositionFromLatLngZoom, "fromLatLngZoom(markerPosition, 2f)");
                // The framed position is handed to cameraPositionState.e only after markerPosition
                // has already been updated.
                cameraPositionState.e(cameraPositionFromLatLngZoom);
            }
        }
    }
}

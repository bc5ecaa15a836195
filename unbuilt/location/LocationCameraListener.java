package location;

import android.location.Location;

import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import s0.g3_2;
import s0.h1_2;

import tg.l_2;
import tg.z_2;

/**
 * Moves the marker and camera to the device location once a location task completes.
 */
public final class LocationCameraListener implements OnCompleteListener {
    public final z_2 markerPosition;
    public final ce.b_2 cameraPositionState;
    public final h1_2 clickedId$delegate;
    public final h1_2 userLat$delegate;
    public final h1_2 userLon$delegate;

    public LocationCameraListener(z_2 markerPosition, ce.b_2 cameraPositionState, h1_2 clickedId, h1_2 userLat, h1_2 userLon) {
        this.markerPosition = markerPosition;
        this.cameraPositionState = cameraPositionState;
        this.clickedId$delegate = clickedId;
        this.userLat$delegate = userLat;
        this.userLon$delegate = userLon;
    }

    @Override
    public final void onComplete(Task task) {
        int initMarker = AMSMergeComposeView.initMarker;
        z_2 markerPosition = this.markerPosition;
        l_2.g(markerPosition, "$markerPosition");
        ce.b_2 cameraPositionState = this.cameraPositionState;
        l_2.g(cameraPositionState, "$cameraPositionState");
        g3_2 clickedId = this.clickedId$delegate;
        l_2.g(clickedId, "$clickedId$delegate");
        h1_2 userLat = this.userLat$delegate;
        l_2.g(userLat, "$userLat$delegate");
        h1_2 userLon = this.userLon$delegate;
        l_2.g(userLon, "$userLon$delegate");
        l_2.g(task, "task");
        if (task.isSuccessful()) {
            Location location = (Location) task.getResult();
            // A failed task or a null location changes nothing, and neither does a non-empty
            // clickedId.
            if (location != null && l_2.b((String) clickedId.getValue(), "")) {
                userLat.setValue(Double.valueOf(location.getLatitude()));
                userLon.setValue(Double.valueOf(location.getLongitude()));
                // Only the marker is shifted 15 degrees south; the stored lat/lon keep the exact
                // fix. For example, latitude 40 puts the marker at 25.
                LatLng latLng = new LatLng(location.getLatitude() - 15.0d, location.getLongitude());
                markerPosition.o = latLng;
                // Zoom 2 frames the shifted marker at a world-scale view.
                CameraPosition cameraPositionFromLatLngZoom = CameraPosition.fromLatLngZoom(latLng, 2.0f);
                l_2.f(cameraPositionFromLatLngZoom, "fromLatLngZoom(markerPosition, 2f)");
                cameraPositionState.e(cameraPositionFromLatLngZoom);
            }
        }
    }
}

/*
 * Static pass-throughs that set an ImageDecoder's allocator to a fixed constant and attach a
 * required network request to a JobInfo builder.
 */
package jobs;

import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;

public final class JobImageHelper {

    public static void setAllocatorPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}

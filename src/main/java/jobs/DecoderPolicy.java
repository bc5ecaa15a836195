/*
 * Applies one fixed memory size policy to a given ImageDecoder.
 */
package jobs;

import android.graphics.ImageDecoder;

public final class DecoderPolicy {

    public static void setMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }
}

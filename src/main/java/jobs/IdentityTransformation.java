/*
 * A Glide transformation that hands back the given resource unchanged, ignoring the context and
 * the requested width and height.
 */
package jobs;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override // Transformation
    public final Resource<T> transform(Context context, Resource<T> resource, int width, int height) {
        return resource;
    }

    /**
     * Writes nothing to the digest, so this transformation adds nothing to Glide's disk cache key.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}

package jobs;

import a8.m_2;

import c8.w_2;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements m_2<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    /**
     * Returns the resource unchanged, whatever width and height are asked.
     */
    @Override // a8.m_2
    public final w_2 a(com.bumptech.glide.h_2 context, w_2 resource, int width, int height) {
        return resource;
    }

    /**
     * Adds no bytes to the digest.
     */
    @Override
    public final void b(MessageDigest messageDigest) {
    }
}

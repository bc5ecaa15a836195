// Stand-in: Firebase Crashlytics is not served by the registries this build reaches. This holds only
// what the app uses of com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource.
package com.google.firebase.crashlytics.internal.breadcrumbs;

import androidx.annotation.Nullable;

/** A source of breadcrumbs that hands each one to the registered handler. */
public interface BreadcrumbSource {
    void registerBreadcrumbHandler(@Nullable BreadcrumbHandler breadcrumbHandler);
}

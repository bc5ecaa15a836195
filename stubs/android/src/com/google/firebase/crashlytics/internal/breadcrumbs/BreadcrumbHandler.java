// Stand-in: Firebase Crashlytics is not served by the registries this build reaches. This holds only
// what the app uses of com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler.
package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Receives breadcrumbs from a BreadcrumbSource. */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}

package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.logging.AppLogger
import java.lang.ref.WeakReference

/**
 * Follows the app's activities from BaseApplication: which one is in front and whether the app is
 * visible at all.
 */
class LifecycleMonitor(app: Application) : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var current: WeakReference<Activity>? = null

    val isInForeground: Boolean
        get() = startedCount > 0

    val currentActivity: Activity?
        get() = current?.get()

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            AppLogger.log(LifecycleMonitor::class.java.name, "APP IN BACKGROUND")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}

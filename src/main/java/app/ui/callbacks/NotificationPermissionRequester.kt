/*
 * Runs as a suspending job that asks OneSignal for location permission first and then for
 * notification permission, passing true to the notification request.
 */
package app.ui.callbacks

import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope

internal class NotificationPermissionRequester() : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OneSignal.Location.requestPermission()
        OneSignal.Notifications.requestPermission(true)
    }
}

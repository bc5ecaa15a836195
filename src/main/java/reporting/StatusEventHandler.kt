package reporting

import app.config.AppCredentials
import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * Second scope set-up of MainActivity: tells whether the app runs as itself or as a preview
 * started with another store's credentials (launch extras).
 */
class StatusEventHandler : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTag("preview_mode", AppCredentials.customCredentialsSet.toString())
    }
}

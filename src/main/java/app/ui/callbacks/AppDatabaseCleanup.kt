/*
 * Runs as a suspending job that clears all tables of the app database, using
 * AppDatabase.getInstance with the activity as context.
 */
package app.ui.callbacks

import cysalix.genesismatrimony.android.base.AppDatabase
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlinx.coroutines.CoroutineScope

class AppDatabaseCleanup(
    private val activity: HomeActivity,
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val database = AppDatabase.getInstance(activity)
        database.clearAllTables()
    }
}

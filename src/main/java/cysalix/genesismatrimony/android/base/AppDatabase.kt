package cysalix.genesismatrimony.android.base

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.menu.dao.MenuDao
import dao.AdminDao
import app.menu.dao.CategoryDao
import app.menu.dao.DashboardDao
import app.menu.dao.PostDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getAttributeDao(): DashboardDao
    abstract fun getTermDao(): CategoryDao
    abstract fun getAboutDao(): MenuDao
    abstract fun getAuthorDao(): PostDao
    abstract fun getAdminDao(): AdminDao

    // whenever there is an instance variable present in an object
    // like in this case
    // # var instance : AppDatabase? = null
    // it is meant to used a a singleton instance in case of room database
    companion object DatabaseProvider {
        /**
         * Public and writable, so a caller can replace or clear the shared instance.
         */
        var instance: AppDatabase? = null
            get() = field

        /**
         * Checks the instance once without the lock and builds it inside the lock; a second thread
         * that passes the outer check may still build again.
         */
        fun getInstance(context: Context): AppDatabase {
            if (instance == null) {
                synchronized(this) { // synchronized on the companion object in case of multithreaded environment

                    // Uses the application context so the database never holds on to an activity.
                    val applicationContext = context.applicationContext
                    instance = Room.databaseBuilder(
                        applicationContext,
                        AppDatabase::class.java,
                        "local-database"
                    ).build()
                }
            }
            // Safe to force unwrap because the instance was assigned above if it was null.
            return instance!!
        }
    }

    /** Empties every table (the local copy of the store's data), e.g. before switching stores. */
    fun clearData() = clearAllTables()
}

package app.repository

import cysalix.genesismatrimony.android.base.AppDatabase
import dao.AdminDao

/** The post list cache DAO of [AppDatabase], read as a property by the repository functions. */
val AppDatabase.adminDao: AdminDao
    get() = getAdminDao()

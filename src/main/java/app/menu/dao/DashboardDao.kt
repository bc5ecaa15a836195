package app.menu.dao

import data.entities.DashboardItemEntity

/**
 * The cached dashboard sections (table dashboard_items); implemented by DashboardDao_Impl.
 */
interface DashboardDao {
    /** Every stored section, in the order they were inserted. */
    fun getAll(): List<DashboardItemEntity>

    fun insertAll(items: List<DashboardItemEntity>)

    fun deleteAll()
}

/*
 * Gives a mutable list of dashboard items its own type, adding no members.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

class DashboardData : ArrayList<DashboardDataItem>()

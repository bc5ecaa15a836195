// Stand-in for the base library's redeem-rewards view callbacks, written from the app's calls.
package redeemrewards

/** What the redeem-rewards view reports to its screen. */
interface RedeemRewardsListener {
    /** The user asked to redeem the typed points. */
    fun applyPoints(points: String)
    /** The view asks what the typed points are worth, to show it next to the field. */
    fun convertPointsToValue(points: String): String
    /** The points field was cleared. */
    fun onEditCleared()
    /** The user cancelled the redemption. */
    fun onRedeemCancelled()
}

package app.checkout

/**
 * Passes the received string to [RedeemRewardsFragment.showMessage].
 */
class StringActionCallback(
    private val host: RedeemRewardsFragment
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        // Runs on whatever thread invokes the callback, so callers must be on the UI thread for
        // view work.
        host.showMessage(message)
    }
}

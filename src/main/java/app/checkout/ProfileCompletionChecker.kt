package app.checkout

import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles a pair whose first value is a flag:
 *
 *  - Flag set and [loggedIn]: makes sure [ApiData.instance] exists and reads
 *    the stored user profile. With a postcode and phone in the billing data it
 *    launches [LaunchPurchaseCoroutine] when the second value is present; with
 *    incomplete billing data, or none, it launches [OpenNextScreenCoroutine].
 *  - Flag set, not logged in: launches [GetIAPProductsCoroutine].
 *  - Flag not set: launches [IapProductsCoroutine] with [onResult].
 *
 * Each coroutine is started in a new main-dispatcher scope.
 */
class ProfileCompletionChecker(
    private val loggedIn: Boolean,
    private val fragment: DashboardFragment,
    private val onResult: Function1<Boolean, Unit>
) : Function1<Pair<*, *>, Unit> {

    override fun invoke(input: Pair<*, *>) {
        // Throws ClassCastException if the first value is null or not a Boolean.
        val subscribed = input.first as Boolean
        if (subscribed) {
            if (loggedIn) {
                // Creates the shared instance lazily, so the profile read below never sees null.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val userData = ApiData.getUserProfileData(fragment.requireContext())
                val billing = userData?.billing
                if (billing != null) {
                    // Billing counts as complete only when postcode and phone are both non-null
                    // and non-empty.
                    if (billing.postcode != null
                        && billing.postcode!!.length != 0 && billing.phone != null
                        && billing.phone!!.length != 0
                    ) {
                        // With complete billing but a null second value nothing is launched, yet
                        // the method still returns here.
                        if (input.second != null) {
                            CoroutineScope(Dispatchers.Main).launch { LaunchPurchaseCoroutine(fragment, input as Pair<Boolean, SkuDetails?>)(this) }
                        }
                        // Returning keeps complete billing from falling through to the
                        // incomplete-billing launch below.
                        return
                    }
                    // Reached when billing exists but postcode or phone is missing or empty.
                    CoroutineScope(Dispatchers.Main).launch { OpenNextScreenCoroutine(fragment)(this) }
                } else {
                    // A null profile or a profile without billing data both take this branch.
                    CoroutineScope(Dispatchers.Main).launch { OpenNextScreenCoroutine(fragment)(this) }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch { GetIAPProductsCoroutine(fragment)() }
            }
        } else {
            // Only this branch hands onResult on; the others act on the fragment.
            CoroutineScope(Dispatchers.Main).launch { IapProductsCoroutine(onResult).invokeSuspend() }
        }
    }
}

/*
 * Fetches menuName for locale, passing true as the third argument, and posts the wrapped result to
 * primaryMenu.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getMenuData

suspend fun MenuViewModel.primaryMenuDataContinuation(menuName: String, locale: String) {
    this.primaryMenu.value = safeApiCall {
        repository.getMenuData(
            menuName,
            locale,
            true
        )
    }
}

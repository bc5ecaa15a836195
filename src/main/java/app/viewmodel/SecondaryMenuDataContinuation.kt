/*
 * Fetches menuName for locale, passing false as the third argument, and posts the wrapped result
 * to secondaryMenu.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getMenuData

suspend fun MenuViewModel.secondaryMenuDataContinuation(menuName: String, locale: String) {
    this.secondaryMenu.value = safeApiCall {
        repository.getMenuData(
            menuName,
            locale,
            false
        )
    }
}

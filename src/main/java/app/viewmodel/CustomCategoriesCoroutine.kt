package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getCustomPageList

//get list of custom page categories
suspend fun customCategoriesCoroutine(message: CustomPageViewModel, token: String) {
    // Must be called on the main thread because value is set directly.
    message.pagesLiveData.value = safeApiCall { message.repository.getCustomPageList(token) }
}

package app.viewmodel

import api.safeApiCall

//get list of custom page categories
suspend fun customCategoriesCoroutine(message: CategoryViewModel, token: String) {
    // Must be called on the main thread because value is set directly.
    message.pagesLiveData.value = safeApiCall { message.repository.getCustomPageCategories(token) }
}

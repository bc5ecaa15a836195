package app.viewmodel

import api.safeApiCall

//getAllBlogCategoriesCoroutine
suspend  fun blogCategoriesCoroutine(message: CategoryViewModel, token: String){
    // Must be called on the main thread because value is set directly.
    message.blogCategoriesLiveData.value = safeApiCall { message.repository.getAllBlogCategories(token) }
}

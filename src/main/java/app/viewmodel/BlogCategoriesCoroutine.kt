/*
 * Loads blog categories for token into blogCategoriesLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getAllBlogCategories

//getAllBlogCategoriesCoroutine
suspend  fun blogCategoriesCoroutine(message: CustomPageViewModel, token: String){
    // Assigning value requires the main thread.
    message.blogCategoriesLiveData.value = safeApiCall { message.repository.getAllBlogCategories(token) }
}

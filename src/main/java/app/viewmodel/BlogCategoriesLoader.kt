/*
 * Fetches every blog category for language through the view model's repository and stores the
 * wrapped result in customPagesResult.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.getAllBlogCategories

class BlogCategoriesLoader(private val viewModel: PagesViewModel2, private val language: String) {
    suspend fun load() {
        viewModel.customPagesResult.value = ApiHelper.safeApiCall { viewModel.repository.getAllBlogCategories(language) }
    }
}

package app.ui.paging

import core.ApiHelper
import app.repository.CustomSearchRepository
import app.repository.CustomSearchContinuation
import network.Result
import o4.k2_2
import o4.l2_2

class CustomSearchPagingSource(private val apiRepository: CustomSearchRepository, private val apiUrl: String, private val queryMap: HashMap<String, Any>) :
    k2_2<Int, Any>() {
    override suspend fun d(params: a_2<Int>): b_2<Int, Any> {
        return try {
            val nextPageNumber = params.a() ?: 1
            // The caller's queryMap is changed in place on every load.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPageNumber
            when (val response = ApiHelper.safeApiCall(CustomSearchContinuation(apiRepository,apiUrl,queryMap))) {
                is Result.Failure -> {
                    b_2.a_2(Exception("Please try again later"))
                }
                is Result.Success -> {
                    val posts = response.value
                    val users = java.util.ArrayList<Any>()
                    // Results are passed through unmapped.
                    users.addAll(posts)
                    val prevPageNumber = if (nextPageNumber == 1) null else nextPageNumber - 1
                    val nextPageNumber2 = nextPageNumber + 1
                    var nextKey: Int? = null
                    // A page shorter than 20 ends paging. A full final page costs one extra empty
                    // request.
                    if (posts.isNotEmpty() && posts.size >= 20) nextKey = nextPageNumber2
                    b_2.b_3(users, prevPageNumber, nextKey)
                }
            }
        }catch (exception: Exception){
            b_2.a_2(exception)
        }
    }

    /**
     * Refresh always restarts at key 1.
     */
    override fun b(state: l2_2<Int, Any>): Int? {
        return 1
    }
}

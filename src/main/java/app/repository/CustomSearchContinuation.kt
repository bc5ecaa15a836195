/*
 * Posts custom search parameters to a caller-given URL with built headers.
 */
package app.repository

import java.util.HashMap

suspend fun CustomSearchRepository.fetchCustomSearchData(url:String,params: HashMap<String, Any>)=
     api.getCustomSearchData(url,buildHeaders(),params)

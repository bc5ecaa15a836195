package cysalix.genesismatrimony.android.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * The _embedded block of a post. wp:term holds one list of terms per taxonomy, categories first
 * and tags after, so the first list is the categories.
 */
data class Embedded(
    val author: List<Author>? = null,
    @SerializedName("wp:term")
    val wp_term: List<List<WpTerm>>? = null
)

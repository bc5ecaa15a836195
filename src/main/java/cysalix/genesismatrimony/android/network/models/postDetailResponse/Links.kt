package cysalix.genesismatrimony.android.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * The _links of a term; the keys carry a "wp:" prefix in the JSON.
 */
data class Links(
    @SerializedName("wp:post_type")
    val wp_post_type: List<WpPostType>? = null,
    @SerializedName("wp:featuredmedia")
    val wp_featuredmedia: List<WpFeaturedmedia>? = null,
    @SerializedName("wp:attachment")
    val wp_attachment: List<WpAttachment>? = null
)

package cysalix.genesismatrimony.android.network.models.pageDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * The _links of a page; keys with "-" or a "wp:" prefix are mapped by name.
 */
data class Links(
    val self: List<Self>? = null,
    val replies: List<Reply>? = null,
    @SerializedName("version-history")
    val version_history: List<VersionHistory>? = null,
    @SerializedName("predecessor-version")
    val predecessor_version: List<PredecessorVersion>? = null,
    @SerializedName("wp:attachment")
    val wp_attachment: List<WpAttachment>? = null
)

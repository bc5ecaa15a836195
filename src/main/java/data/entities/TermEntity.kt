package data.entities

/**
 * A cached custom-page term (table terms); id is the term id as text.
 */
data class TermEntity(
    val id: String,
    val name: String?,
    val parent: Int?,
    val link: String,
    val taxonomy: String?,
    val slug: String?
)

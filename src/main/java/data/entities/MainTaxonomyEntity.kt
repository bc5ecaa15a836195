/*
 * Carries one taxonomy term's id, names and link as plain strings.
 */
package data.entities

data class MainTaxonomyEntity(
    val id: String,
    val slug: String,
    val name: String,
    val taxonomy: String,
    val link: String,
    val rest_base: String
)

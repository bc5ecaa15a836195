package app.model

/**
 * A named term (category, tag or filter value) as the lists carry it: its id, its name or label,
 * and, for a filter group, the values under it.
 */
class TagItem {
    var id: String? = null
    var name: String? = null
    var label: String? = null
    var children: MutableList<TagItem>? = null
}

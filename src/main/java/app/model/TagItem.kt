package app.model

/**
 * A named term (category, tag or filter value) as the lists carry it: its id, its name or label,
 * and, for a filter group, the values under it, how many of them are chosen (count), and for a
 * value whether it is chosen.
 */
class TagItem {
    var id: String? = null
    var name: String? = null
    var label: String? = null
    var children: MutableList<TagItem>? = null
    var count: Int = 0
    var isSelected: Boolean = false
}

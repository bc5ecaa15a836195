package cysalix.genesismatrimony.android.utililty

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Style
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategoriesItem
import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.commonModel.Title
import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Embedded
import cysalix.genesismatrimony.android.network.models.productCategory.Children

/**
 * The local database's type converters: the columns that hold a model object or a list store it
 * as its JSON text. A NULL column reads back as null, or as an empty list/map where the entity
 * field cannot be null.
 */
class CommonTypeConverter {
    private val gson = Gson()

    fun fromList(children: List<CustomMenuItem>?): String = gson.toJson(children ?: emptyList<CustomMenuItem>())

    fun toList(json: String?): List<CustomMenuItem> =
        json?.let { gson.fromJson<List<CustomMenuItem>>(it, object : TypeToken<List<CustomMenuItem>>() {}.type) } ?: emptyList()

    fun fromContent(content: Content?): String? = content?.let { gson.toJson(it) }

    fun toContent(json: String?): Content? = json?.let { gson.fromJson(it, Content::class.java) }

    fun fromExcerpt(excerpt: Excerpt?): String? = excerpt?.let { gson.toJson(it) }

    fun toExcerpt(json: String?): Excerpt? = json?.let { gson.fromJson(it, Excerpt::class.java) }

    fun fromTitle(title: Title?): String? = title?.let { gson.toJson(it) }

    fun toTitle(json: String?): Title? = json?.let { gson.fromJson(it, Title::class.java) }

    fun fromEmbedded(embedded: Embedded?): String? = embedded?.let { gson.toJson(it) }

    fun toEmbedded(json: String?): Embedded? = json?.let { gson.fromJson(it, Embedded::class.java) }

    fun fromTaxonomyMap(taxonomyMap: Map<String, List<Int>>?): String = gson.toJson(taxonomyMap ?: emptyMap<String, List<Int>>())

    fun toTaxonomyMap(json: String?): HashMap<String, List<Int>> =
        json?.let { gson.fromJson<HashMap<String, List<Int>>>(it, object : TypeToken<HashMap<String, List<Int>>>() {}.type) } ?: HashMap()

    fun fromStyle(style: Style?): String? = style?.let { gson.toJson(it) }

    fun toStyle(json: String?): Style? = json?.let { gson.fromJson(it, Style::class.java) }

    fun fromValueList(values: List<Value>?): String? = values?.let { gson.toJson(it) }

    fun toValueList(json: String?): List<Value>? =
        json?.let { gson.fromJson<List<Value>>(it, object : TypeToken<List<Value>>() {}.type) }

    fun fromBlogCategoryList(children: List<BlogCategoriesItem>?): String = gson.toJson(children ?: emptyList<BlogCategoriesItem>())

    fun toBlogCategoryList(json: String?): List<BlogCategoriesItem> =
        json?.let { gson.fromJson<List<BlogCategoriesItem>>(it, object : TypeToken<List<BlogCategoriesItem>>() {}.type) } ?: emptyList()

    fun fromChildrenList(children: List<Children>?): String = gson.toJson(children ?: emptyList<Children>())

    fun toChildrenList(json: String?): ArrayList<Children> =
        json?.let { gson.fromJson<ArrayList<Children>>(it, object : TypeToken<ArrayList<Children>>() {}.type) } ?: ArrayList()
}

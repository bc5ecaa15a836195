package app.menu.dao

import data.entities.BlogCategoryEntity
import data.entities.MainTaxonomyEntity
import data.entities.PageDetailsEntity
import data.entities.PagesEntity
import data.entities.ProductCategoryEntity
import data.entities.TermEntity

/**
 * The cached categories, terms and pages; implemented by CategoryDao_Impl. Inserts replace stored
 * rows with the same id.
 */
interface CategoryDao {
    fun getAllBlogCategories(): List<BlogCategoryEntity>

    fun insertBlogCategories(categories: List<BlogCategoryEntity>)

    fun getAllTerms(): List<TermEntity>

    fun insertTerms(terms: List<TermEntity>)

    fun getAllProductCategories(): List<ProductCategoryEntity>

    fun insertProductCategories(categories: List<ProductCategoryEntity>)

    /** One page of the terms stored for the list with this REST base. */
    fun getTaxonomies(restBase: String, perPage: Int, offset: Int): List<MainTaxonomyEntity>

    fun insertTaxonomies(taxonomies: List<MainTaxonomyEntity>)

    /** One page of the stored page list. */
    fun getPagesPaginated(perPage: Int, offset: Int): List<PagesEntity>

    fun insertPages(pages: List<PagesEntity>)

    /** The stored details of this page (an empty list when it is not stored). */
    fun getPageById(pageId: String): List<PageDetailsEntity>

    fun insert(page: PageDetailsEntity)
}

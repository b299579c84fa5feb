/*
 * Serves categories for the current app locale by querying the category table through a SQL
 * builder and nesting the rows with Categories. Full hierarchies are cached per locale, in
 * separate caches for public-only and all categories, and type filtering is applied on top of the
 * cached value. Item category lookups query the database every time.
 */
package pl.norririo.treespot.guideRepository.category

import android.util.LruCache
import java.util.Locale
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.guide.repository.CategoryRepository as TreeSpotCategoryRepository
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId

internal class CategoryBridgeRepository: CategoryRepository {

    /**
     * LruCache's default sizeOf counts each entry as 1, so this limit is a number of locales, not
     * bytes.
     */
    private val _1_MB_SIZE = 1024 * 1024

    private val lruCache = LruCache<Locale, CategoryHierarchy>(_1_MB_SIZE)

    private val allCategoriesLruCache = LruCache<Locale, CategoryHierarchy>(_1_MB_SIZE)

    private val categoryRepository = TreeSpotCategoryRepository()

    override suspend fun getCategories(type: CategoryType?, onlyPublic: Boolean): CategoryHierarchy {
        return getCategoryHierarchy(onlyPublic).filteredResult(type)
    }

    private fun getCategoryHierarchy(onlyPublic: Boolean): CategoryHierarchy {

        val currentLocale = LanguageManager.currentLocale

        // The flag picks the cache, so a public-only hierarchy is never returned to a caller
        // asking for all categories, and vice versa.
        val cache = if (onlyPublic) lruCache else allCategoriesLruCache

        return cache[currentLocale] ?: loadCategoryHierarchy(onlyPublic).apply {
            cache.put(currentLocale, this)
        }
    }

    override suspend fun getChildCategoryById(id: Int): Category.Child {
        // Reads only the public-only hierarchy, so a non-public or unknown id makes !! throw.
        return getCategoryHierarchy(true).childCategories.firstOrNull { it.id == id }!!
    }

    override suspend fun getParentCategoryById(id: Int): Category.Parent {
        val categoryHierarchy = getCategoryHierarchy(true)
        // The cast holds because every cached hierarchy comes from Categories.getHierarchy, which
        // builds a Double. A missing or non-public id throws through !!.
        return (categoryHierarchy as CategoryHierarchy.Double).categories.firstOrNull { it.id == id }!!
    }

    private fun CategoryHierarchy.filteredResult(type: CategoryType?): CategoryHierarchy {
        if (type == null) return this

        return filterByType(type)
    }

    private fun loadCategoryHierarchy(onlyPublic: Boolean): CategoryHierarchy {
        val newsItemPhotosSqlBuilder = CategorySqlBuilder()

        if (onlyPublic)
            newsItemPhotosSqlBuilder.filterByPublicApp { FilterOption.EQ(it, 1) }

        // Sorting by sequence sets the order of the parents and of each parent's children, since
        // Categories keeps the input order.
        newsItemPhotosSqlBuilder.sortBySequence { SortOption.ASC(it) }

        newsItemPhotosSqlBuilder.withAll()

        with(newsItemPhotosSqlBuilder) {
            val itemCategoryList = categoryRepository.simpleGetAndConvertItems(buildSql())
            return Categories(itemCategoryList).getHierarchy()
        }
    }

    override suspend fun getCategoriesOf(id: ItemId, onlyPublic: Boolean): List<Category.Child> {
        with(
            CategorySqlBuilder()
                .withAll()
                .filterByItemIdFromItemHasCategory { FilterOption.EQ(it, id.rawValue) }
                .apply { if (onlyPublic) filterByPublicApp { FilterOption.EQ(it, onlyPublic.asInt()) } }
                .removeDistinct()
        ) {
            // Only rows with a non-zero parentId come back, so top-level categories linked to the
            // item are left out. When onlyPublic is true, the query adds publicApp = 1.
            return Categories(categoryRepository.simpleGetAndConvertItems(buildSql())).getChildCategories()
        }
    }

    private fun Boolean.asInt() = if (this) 1 else 0
}

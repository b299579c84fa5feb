/*
 * Holds one category repository and one page repository, each built with its own converter, so
 * callers reach both through a single instance.
 */
package pl.norririo.framework.guide.repository.base

import pl.norririo.framework.guide.converters.ItemCategoryConverter
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.guide.repository.PageRepository

class MainRepository {

    // Categories
    val categoryRepository = CategoryRepository(ItemCategoryConverter())

    // Pages
    val pageRepository = PageRepository(PageConverter())
}

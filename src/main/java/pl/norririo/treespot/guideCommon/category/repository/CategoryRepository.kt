package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId

interface CategoryRepository {

    /** The category hierarchy, only of [type] when given. */
    suspend fun getCategories(type: CategoryType?, onlyPublic: Boolean = true): CategoryHierarchy

    suspend fun getChildCategoryById(id: Int): Category.Child

    suspend fun getParentCategoryById(id: Int): Category.Parent

    /** The categories the item [id] belongs to. */
    suspend fun getCategoriesOf(id: ItemId, onlyPublic: Boolean = true): List<Category.Child>
}

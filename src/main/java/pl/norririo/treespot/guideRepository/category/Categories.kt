/*
 * Splits a flat list of category rows into top-level parents (parentId 0) and children. It then
 * either returns the children alone or nests each child under the parent whose id matches its
 * parentId, wrapped in a two-level hierarchy. Both results keep the order of the input list.
 */
package pl.norririo.treespot.guideRepository.category

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy

internal class Categories(itemCategoryList: List<ItemCategory>) {

    private val parentCategories = itemCategoryList.filter { it.parentId == 0 }

    private val childCategories = itemCategoryList.minus(parentCategories)

    fun getChildCategories(): List<Category.Child> {
        return childCategories.map { it.toCategory() }
    }

    fun getHierarchy(): CategoryHierarchy {
        return createHierarchy(parentCategories, childCategories)
    }

    private fun createHierarchy(
        legacyParentCategories: List<ItemCategory>,
        childCategories: List<ItemCategory>
    ): CategoryHierarchy {

        val children = childCategories.map { it.toCategory() }

        // A child whose parentId matches no parent row is left out of the hierarchy, though
        // getChildCategories still returns it. With parent ids 1 and 2, a child with parentId 5
        // appears under neither parent.
        val parentCategories = legacyParentCategories.map { parentCategory ->
            parentCategory.toParentCategory(children.filter { it.parentId == parentCategory.id })
        }

        return CategoryHierarchy.Double(parentCategories)
    }

    private fun ItemCategory.toCategory() = Category.Child(
        _id = id,
        _name = name,
        _type = type,
        _hasIcon = icon,
        _hasMarker = marker,
        _isVisibleInApp = publicApp,
        parentId = parentId
    )

    private fun ItemCategory.toParentCategory(childCategories: List<Category.Child>) = Category.Parent(
        _id = id,
        _name = name,
        _type = type,
        _hasIcon = icon,
        _hasMarker = marker,
        _isVisibleInApp = publicApp,
        _groupId = groupId,
        children = childCategories
    )
}

/*
 * Pairs a category with checkable wrappers for its children so they can be toggled, and
 * gatherSelected collects the checked ones back. from turns a Single hierarchy into flat rows of
 * childless entries. It turns a Double into one entry per parent with nested children.
 */
package pl.norririo.treespot.guideCommon.category.checkable

import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy

class CheckableCategoryParent(
    val parent: Category,
    childCategories: List<Category.Child>,
    selectedCategories: List<Category.Child>,
    var isChecked: Boolean = false
) {
    /**
     * A checked parent forces every child to be checked; otherwise a child is checked only if it
     * is already selected. For example, children A and B with selection [A] give A checked and B
     * unchecked.
     */
    val children: List<CheckableCategoryChild> =
        childCategories.map { CheckableCategoryChild(it, isChecked || it in selectedCategories) }

    fun gatherSelected(): List<Category.Child> = buildList {
        addAll(children.filter { it.isChecked }.map { it.child })
        // A row built from a Child, as in the Single case, has no children, so it reports itself.
        if (parent is Category.Child && isChecked) add(parent)
    }

    companion object {

        fun from(
            hierarchy: CategoryHierarchy,
            selectedCategories: List<Category.Child> = emptyList(),
        ): List<CheckableCategoryParent> = when (hierarchy) {
            is CategoryHierarchy.Single -> hierarchy.parent.children.map {
                CheckableCategoryParent(
                    parent = it,
                    childCategories = emptyList(),
                    selectedCategories = emptyList(),
                    isChecked = it in selectedCategories
                )
            }
            is CategoryHierarchy.Double -> hierarchy.categories.map { parent ->
                CheckableCategoryParent(
                    parent = parent,
                    childCategories = parent.children,
                    selectedCategories = selectedCategories,
                    isChecked = parent.children.all {
                        it in selectedCategories
                    }
                )
            }
        }
    }
}

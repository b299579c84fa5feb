/*
 * Models one expandable group in the category list: a category, its children wrapped with check
 * flags, and the group's own flag. Children start with the parent's initial flag. After that, the
 * view holders keep the flags in step, and getSelectedCategories and getChildCategories read the
 * result.
 */
package pl.norririo.treespot.appCategories.viewEntity

import com.bignerdranch.expandablerecyclerview.model.Parent
import pl.norririo.treespot.guideCommon.category.Category

class CategoryHierarchyParent(
    val parent: Category,
    childCategories: List<Category.Child>,
    var isChecked: Boolean = true
) : Parent<CategoryHierarchyChild> {

    /**
     * Built once at construction, so later changes to isChecked do not reset the children.
     */
    val children = childCategories.map {
        CategoryHierarchyChild(it, isChecked)
    }

    val allChildrenChecked
        get() = children.all { it.isChecked }

    val noneChildrenChecked
        get() = children.none { it.isChecked }

    override fun getChildList(): MutableList<CategoryHierarchyChild> {
        // Returns a fresh copy each call, so adding to or removing from it leaves children
        // unchanged.
        return children.toMutableList()
    }

    override fun isInitiallyExpanded(): Boolean {
        return false
    }

    fun getSelectedCategories(): List<Category> {
        val categories: List<Category> = children.filter { it.isChecked }.map{ it.child }
        // A child-type parent is appended only when its own flag is set. For example, two checked
        // children plus a checked Category.Child parent give three categories.
        return if (isChecked && parent is Category.Child) categories + parent else categories
    }

    companion object {
        /**
         * Ignores every check flag and returns all children of each parent, plus each parent that
         * is a Category.Child, in list order.
         */
        fun getChildCategories(parents: List<CategoryHierarchyParent>): List<Category.Child> {
            return parents.flatMap { parent ->
                val categories: MutableList<Category.Child> = parent.children.map { it.child }.toMutableList()
                addParentIfIsChild(parent, categories)
                categories
            }
        }

        // A parent that is itself a child category counts as one of the selectable children.
        private fun addParentIfIsChild(category: CategoryHierarchyParent, it: MutableList<Category.Child>) {
            val parent = category.parent
            if (parent is Category.Child) {
                it.add(parent)
            }
        }
    }
}

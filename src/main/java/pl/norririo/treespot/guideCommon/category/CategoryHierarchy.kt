/*
 * A category tree is modelled as either one parent (Single) or a list of parents (Double). Each
 * filter returns a hierarchy, either the receiver itself or a new one, and never mutates anything.
 * Double filters collapse to Single when exactly one parent survives. childCategories flattens
 * whatever children remain.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

sealed class CategoryHierarchy {

    abstract fun filterByType(categoryType: CategoryType): CategoryHierarchy
    abstract fun filterByParentIds(vararg ids: Int): CategoryHierarchy
    abstract fun filterOutByParentIds(vararg ids: Int): CategoryHierarchy
    abstract val childCategories: List<Category.Child>

    class Single(val parent: Category.Parent) : CategoryHierarchy() {

        override val childCategories: List<Category.Child> get() = parent.children

        // Single filters its children by type and keeps the parent even when no child matches.
        override fun filterByType(categoryType: CategoryType): CategoryHierarchy = Single(
            parent.copy(children = parent.children.filter { it.type == categoryType })
        )

        override fun filterByParentIds(vararg ids: Int) = if (ids.contains(parent.id)) this else empty
        override fun filterOutByParentIds(vararg ids: Int) = if (ids.contains(parent.id)) empty else this
    }

    class Double(val categories: List<Category.Parent>) : CategoryHierarchy() {

        override val childCategories: List<Category.Child> get() = categories.flatMap { it.children }

        /**
         * Double filters the parents by their own type, not their children's type. Zero matches
         * give a new empty Double rather than the shared empty instance.
         */
        override fun filterByType(categoryType: CategoryType): CategoryHierarchy {
            val filteredCategories = categories.filter { it.type == categoryType }
            return if (filteredCategories.size == 1) Single(filteredCategories.first()) else Double(filteredCategories)
        }

        override fun filterByParentIds(vararg ids: Int) = categories.filter { ids.contains(it.id) }.createHierarchyOrNull()
        override fun filterOutByParentIds(vararg ids: Int) = categories.filter { !ids.contains(it.id) }.createHierarchyOrNull()

        /**
         * For example, three parents filtered down to one give Single, down to two give Double,
         * and down to none give the shared empty.
         */
        private fun List<Category.Parent>.createHierarchyOrNull() = when {
            size == 1 -> Single(first())
            size > 1 -> Double(this)
            else -> empty
        }
    }

    companion object {
        val empty: Double = Double(emptyList())
    }
}

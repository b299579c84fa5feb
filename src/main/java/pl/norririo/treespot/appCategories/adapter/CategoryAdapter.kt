/*
 * Binds category rows of an expandable list and reports the chosen Category through
 * onCategoryClickListener. The base adapter does the generic parent and child binding. The
 * overrides add a click handler on top of it: on every child row, but on a parent row only when
 * its childList is empty. A parent that has children therefore reports no category from this
 * class.
 */
package pl.norririo.treespot.appCategories.adapter

import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyChild
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.guideCommon.category.Category

class CategoryAdapter(
    parentList: List<CategoryHierarchyParent>,
    viewHolderManager: ExpandableViewHolderManager<CategoryHierarchyParent, CategoryHierarchyChild>
) : BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>(parentList, viewHolderManager) {

    /**
     * The listener is read when a click happens, not when the row is bound, so it can be set or
     * replaced after rows exist. While it is null, clicks do nothing.
     */
    var onCategoryClickListener: ((Category) -> Unit)? = null

    override fun onBindParentViewHolder(
        parentViewHolder: BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>,
        parentPosition: Int,
        parent: CategoryHierarchyParent
    ) {
        super.onBindParentViewHolder(parentViewHolder, parentPosition, parent)

        // Parents without children are selectable directly
        if (parent.childList.isEmpty()) {
            // Example: a parent with an empty childList reports its own parent.parent Category,
            // while a parent with two children reports nothing here and only its children do.
            parentViewHolder.itemView.onClick {
                onCategoryClickListener?.invoke(parent.parent)
            }
        }
    }

    override fun onBindChildViewHolder(
        childViewHolder: BaseChildViewHolder<in CategoryHierarchyParent, CategoryHierarchyChild>,
        parentPosition: Int,
        childPosition: Int,
        child: CategoryHierarchyChild
    ) {
        // Every child row is clickable whatever its parent is, and it passes child.child.
        childViewHolder.itemView.onClick {
            onCategoryClickListener?.invoke(child.child)
        }

        super.onBindChildViewHolder(childViewHolder, parentPosition, childPosition, child)
    }
}

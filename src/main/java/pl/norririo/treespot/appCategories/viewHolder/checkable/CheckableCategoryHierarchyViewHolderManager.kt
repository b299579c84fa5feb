/*
 * Two fixed view types feed an expandable category list whose rows use the checkable layouts:
 * parents are type 0 and children type 1, so the list never mixes their holders. Each create
 * method inflates one row layout into the shared parent and child holder classes and links the
 * holder to the inherited adapter.
 */
package pl.norririo.treespot.appCategories.viewHolder.checkable

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.model.Parent

import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyChild
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.appCategories.viewHolder.CategoryChildViewHolder
import pl.norririo.treespot.appCategories.viewHolder.CategoryParentViewHolder

class CheckableCategoryHierarchyViewHolderManager(layoutInflater: LayoutInflater) :
    ExpandableViewHolderManager<CategoryHierarchyParent, CategoryHierarchyChild>(layoutInflater) {

    /**
     * Every child reports type 1, whatever its position or data.
     */
    override fun getChildType(
        parentPosition: Int,
        childPosition: Int,
        child: CategoryHierarchyChild
    ): Int {
        return 1
    }

    override fun createChildViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild> {
        // The row is inflated with attachToRoot false, so the parent only supplies layout params
        // and the list attaches the view itself; viewType is ignored because only one child type
        // exists.
        return CategoryChildViewHolder(layoutInflater.inflate(R.layout.row_category_checkable_child, parent,false))
            .apply { this.itemAdapter = adapter }
    }

    override fun createParentViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild> {
        // Parent rows share CategoryParentViewHolder with the non-checkable list; only the
        // inflated layout differs.
        return CategoryParentViewHolder(layoutInflater.inflate(R.layout.row_category_checkable_parent, parent, false))
            .apply { this.itemAdapter = adapter }
    }


    /**
     * Type 0 for every parent keeps parents apart from children, which always report type 1.
     */
    override fun getParentType(parentPosition: Int, parent: Parent<CategoryHierarchyChild>): Int {
        return 0
    }
}

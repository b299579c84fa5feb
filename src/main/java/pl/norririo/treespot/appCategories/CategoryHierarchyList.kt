/*
 * Shows category parents and their children as an expandable list through CategoryAdapter, and
 * lets callers read or reset their check state. initialize must run before any other method,
 * because it creates the adapter they all use; renderCategories fills it, and the rest walk its
 * parent list.
 */
package pl.norririo.treespot.appCategories

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.treespot.appCategories.adapter.CategoryAdapter
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyChild
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.guideCommon.category.Category

class CategoryHierarchyList(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var itemAdapter: CategoryAdapter

    fun initialize(
        viewHolderManager: ExpandableViewHolderManager<CategoryHierarchyParent, CategoryHierarchyChild>,
    ) {
        // Starts empty; rows appear only after renderCategories.
        itemAdapter = CategoryAdapter(ArrayList(), viewHolderManager)
        layoutManager = LinearLayoutManager(context)
        adapter = itemAdapter
    }


    fun renderCategories(categories: List<CategoryHierarchyParent>) {
        // Passes a mutable copy, so later changes to the caller's list do not reach the adapter.
        itemAdapter.setParentList(categories.toMutableList(), false)
    }

    /**
     * Returns a list of selected categories
     */
    fun gatherSelected(): List<Category.Child> {
        // a checked parent that is itself a child category (a single-level hierarchy's row) counts too
        return itemAdapter.parentList.flatMap { categoryParent ->
            categoryParent.getSelectedCategories().filterIsInstance<Category.Child>()
        }
    }

    /**
     * Unchecks all categories.
     */
    fun clearCheckboxs(){
        itemAdapter.parentList.forEach {
            it.isChecked = false
            it.children.forEach { child ->
                child.isChecked = false
            }
        }
        // The loop above changes only the data, so a full redraw is needed for the checkboxes to
        // show it.
        refresh()
    }


    fun refresh() {
        itemAdapter.notifyDataSetChanged()
    }

    fun addOnClickListener(listener: (Category) -> Unit) {
        // Each call replaces any listener set earlier.
        itemAdapter.onCategoryClickListener = {
            listener(it)
        }
    }


}

/*
 * Binds a parent row of the expandable category list, showing its icon, its name and a checkbox
 * for the group's flag. Toggling the checkbox copies the new state onto the parent and every one
 * of its children. It then asks itemAdapter to redraw that parent, so the child rows show the
 * change. Unlike the child holder, it finds the position by looking the parent up in the adapter's
 * list at click time.
 */
package pl.norririo.treespot.appCategories.viewHolder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyChild
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class CategoryParentViewHolder(itemView: View) :
    BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>(itemView) {

    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>? =
        null

    override fun bind(position: Int, parent: CategoryHierarchyParent) {
        val category = parent.parent

        category.getIconPhoto(ImageSize.MEDIUM).load(itemView)
            .loadInto(itemView.findViewById<ImageView>(R.id.category_parent_icon))
        itemView.findViewById<TextView>(R.id.category_parent_name).text = category.name

        val checkboxUI: CheckBox? = itemView.findViewById(R.id.category_parent_checkbox)

        setupCheckbox(checkboxUI)
    }

    override fun bindEmpty(position: Int, parent: CategoryHierarchyParent) {
        super.bindEmpty(position, parent)
        // Rows bound as empty get a click that only shows a toast naming the parent.
        itemView.onClick{
            itemView.context.toast("Clicked on empty $parent")
        }
    }

    private fun setupCheckbox(checkBox: CheckBox?) {
        if (checkBox == null) {
            return
        }
        // Cleared for the same recycling reason as in the child holder, so the next assignment
        // cannot write into a previously bound parent.
        checkBox.setOnCheckedChangeListener(null)

        // Reads the holder's parent property, not the argument passed to bind.
        checkBox.isChecked = parent.isChecked

        val holder = this

        // Checking the parent checks or unchecks all of its children.
        checkBox.setOnCheckedChangeListener { _, selected ->
            holder.parent.isChecked = selected
            // Overwrites every child's flag, including mixed states. For example, one of three
            // children checked becomes three checked when the parent is checked.
            holder.parent.children.forEach {
                it.isChecked = selected
            }
            // The position is looked up in parentList at click time, so it follows the parent even
            // if rows have moved since bind.
            holder.itemAdapter?.let { adapter ->
                adapter.notifyParentChanged(adapter.parentList.indexOf(holder.parent))
            }
        }
    }

}

/*
 * Binds one child row of the expandable category list, showing its icon, its name and a checkbox
 * tied to its CategoryHierarchyChild. Toggling the checkbox writes the child's flag. When all or
 * none of the siblings end up checked, it also sets the parent's flag and asks itemAdapter to
 * redraw that parent row. Tapping anywhere on the row flips the checkbox, which runs the same
 * listener.
 */
package pl.norririo.treespot.appCategories.viewHolder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyChild
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class CategoryChildViewHolder(itemView: View) :
    BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>(itemView) {

    /**
     * Set by whoever creates the holder; while it is null, flag changes still happen but the
     * parent row is not redrawn.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>? =
        null

    override fun bind(
        parentPosition: Int,
        childPosition: Int,
        parent: CategoryHierarchyParent,
        child: CategoryHierarchyChild
    ) {
        val category = child.child

        category.getIconPhoto(ImageSize.MEDIUM).load(itemView)
            .loadInto(itemView.findViewById<ImageView>(R.id.category_child_icon))

        itemView.findViewById<TextView>(R.id.category_child_name).text = category.name

        val checkboxUI: CheckBox? = itemView.findViewById(R.id.category_child_checkbox)

        setupCheckbox(checkboxUI, child, parent, parentPosition)

        // The row click is wired only when the layout has a checkbox. Flipping isChecked here
        // fires the listener installed in setupCheckbox.
        checkboxUI?.let { checkbox ->
            itemView.onClick {
                checkbox.isChecked = !checkbox.isChecked
            }
        }
    }

    private fun setupCheckbox(
        checkBox: CheckBox?,
        child: CategoryHierarchyChild,
        parent: CategoryHierarchyParent,
        parentPosition: Int
    ) {
        if (checkBox == null) {
            return
        }
        // A recycled holder still carries the previous row's listener. Without this reset, the
        // assignment on the next line would fire it and write into another row's child.
        checkBox.setOnCheckedChangeListener(null)

        checkBox.isChecked = child.isChecked

        val holder = this

        // Keeps the parent's check state in step with its children.
        checkBox.setOnCheckedChangeListener { _, selected ->
            child.isChecked = selected
            // Mixed states leave the parent flag as it was. For example, unchecking one of three
            // children keeps parent.isChecked true until all three are unchecked. The redraw uses
            // parentPosition as captured at bind time.
            if (parent.allChildrenChecked) {
                parent.isChecked = true
                holder.itemAdapter?.notifyParentChanged(parentPosition)
            }
            if (parent.noneChildrenChecked) {
                parent.isChecked = false
                holder.itemAdapter?.notifyParentChanged(parentPosition)
            }
        }
    }

}

/*
 * Lists category children as rows and later collects the children whose labels are checked. Each
 * row is an icon beside a checkable label. addCategory appends one row and stores the child in the
 * label's tag. getCheckedCategories walks the descendant views and reads those tags back. So both
 * methods rely on every CheckableText inside this view carrying a Category.Child tag.
 */
package pl.norririo.treespot.appGuideUi.categoryHierarchy.single

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.LinearLayout
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.executeOnAllChildViews
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category

class CategorySingleHierarchyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    fun addCategory(
        child: Category.Child, isChecked: Boolean
    ) {
        val container = LinearLayout(context).also { addView(it) }
        val icon = ImageView(context)
        val text = CheckableText(
            ContextThemeWrapper(
                context, R.style.DefaultMultiChoiceCheckableText
            ), null
        ).apply {
            this.text = child.name
            this.isChecked = isChecked
            // getCheckedCategories casts this tag back, so it must stay a Category.Child.
            tag = child
        }

        child.getIconPhoto(ImageSize.MEDIUM).load(this@CategorySingleHierarchyView)
            .loadInto(icon)

        container.addView(icon)
        val iconPadding = dip(8)
        // addView has just given the icon default LinearLayout params, which extend
        // MarginLayoutParams, so this cast holds only after the add. The 38dp box minus 8dp
        // padding on each side leaves 22dp for the image.
        val iconParams = icon.layoutParams as MarginLayoutParams
        iconParams.height = dip(38)
        iconParams.width = dip(38)
        icon.layoutParams = iconParams
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        container.addView(text)
        // MATCH_PARENT with weight 1 lets the label take the width the icon leaves in the
        // horizontal row.
        val textParams = text.layoutParams as LayoutParams
        textParams.width = LayoutParams.MATCH_PARENT
        textParams.weight = 1f
        text.layoutParams = textParams
    }


    /**
     * Returns the checked children in the order executeOnAllChildViews visits them. The list is
     * empty when no rows exist or none is checked.
     */
    fun getCheckedCategories() = mutableListOf<Category.Child>().apply {
        this@CategorySingleHierarchyView.executeOnAllChildViews {
            if (it is CheckableText) {
                // The cast comes before the checked test. So any CheckableText without a
                // Category.Child tag throws, even when unchecked.
                val category = it.tag as Category.Child
                if (it.isChecked) {
                    add(category)
                }
            }
        }
    }

}

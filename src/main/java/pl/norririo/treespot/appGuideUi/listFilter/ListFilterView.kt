/*
 * A compound view that inflates the filter-list layout into itself and shows which category filter
 * is active. Callers set onOpenFilterClick to hear taps on the open button. They call bind with a
 * SelectedCategory, which writes one of three texts into the same title view: the category's name,
 * a several-categories string, or an any-category string. Each bind replaces the text from the
 * previous one.
 */
package pl.norririo.treespot.appGuideUi.listFilter

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R

class ListFilterView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs){

    init {
        // Attaching to this layout makes the inflated children part of this view, which the
        // findViewById calls here and in the binders rely on.
        layoutInflater.inflate(R.layout.view_filter_list, this, true)
        val button = findViewById<MaterialButton>(R.id.list_filter_open_button)
        // The listener is read at tap time, so one assigned after construction still fires; while
        // it is null, a tap does nothing.
        button.onClick {
            onOpenFilterClick?.invoke()
        }
    }

    var onOpenFilterClick: (() -> Unit)? = null

    /**
     * Describes the filter state: exactly one category with its name and photo, none, or more than
     * one.
     */
    sealed class SelectedCategory{
        class Concrete(val categoryName:String, val categoryPhoto: Photo) : SelectedCategory()
        object None : SelectedCategory()
        object Many : SelectedCategory()
    }

    fun bind(selectedCategory: SelectedCategory){
        when(selectedCategory){
            is SelectedCategory.Concrete -> bindCategory(selectedCategory.categoryName, selectedCategory.categoryPhoto)
            SelectedCategory.None-> bindNoneCategoryPicked()
            SelectedCategory.Many -> bindManyCategoriesPicked()
        }
    }

    private fun bindManyCategoriesPicked() {
        findViewById<TextView>(R.id.list_filter_category_title).text = context.getString(R.string.several_categories)
    }

    private fun bindCategory(categoryName: String, categoryPhoto: Photo) {
        findViewById<TextView>(R.id.list_filter_category_title).text = categoryName
    }

    private fun bindNoneCategoryPicked(){
        findViewById<TextView>(R.id.list_filter_category_title).setText(R.string.any_category)
    }
}

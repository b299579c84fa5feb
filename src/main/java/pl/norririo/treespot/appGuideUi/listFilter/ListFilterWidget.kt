/*
 * Connects a LiveData of item modifiers to a ListFilterView. Once startListening is called, each
 * non-null list is scanned for its first category modifier and turned into a SelectedCategory. The
 * result is then bound to the view. A missing category modifier, or one with an empty list, shows
 * None. One category shows its name and medium icon, and two or more show Many.
 */
package pl.norririo.treespot.appGuideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class ListFilterWidget(
    private val listFilterView: ListFilterView,
    private val modifiersData: LiveData<List<ItemModifier>>
) {
    /**
     * Nothing is bound to the view until this is called.
     */
    fun startListening(lifecycleOwner: LifecycleOwner){
        modifiersData.observeSkipNull(lifecycleOwner){
            handleNewModifiers(it)
        }
    }

    private fun handleNewModifiers(list: List<ItemModifier>){
        // Only the first category modifier counts. Any later ones in the same list are ignored.
        val categoryModifier = list.filterIsInstance<ItemModifier.Category>().firstOrNull()
        val selectedCategory = if(categoryModifier != null)
            categoryModifierFound(categoryModifier.categories)
        else
            categoryModifierNotFound()
        listFilterView.bind(selectedCategory)
    }

    private fun categoryModifierFound(categories: List<Category.Child>): ListFilterView.SelectedCategory {
        // For example, a list of three children maps to Many, one child maps to Concrete, and an
        // empty list maps to None.
        return when(categories.size){
            0 -> ListFilterView.SelectedCategory.None
            1 -> {
                val singleCategory = categories.first()
                val photo = singleCategory.getIconPhoto(ImageSize.MEDIUM)
                val name = singleCategory.name
                ListFilterView.SelectedCategory.Concrete(name, photo)
            }
            else -> ListFilterView.SelectedCategory.Many
        }
    }

    private fun categoryModifierNotFound(): ListFilterView.SelectedCategory.None{
        return ListFilterView.SelectedCategory.None
    }
}

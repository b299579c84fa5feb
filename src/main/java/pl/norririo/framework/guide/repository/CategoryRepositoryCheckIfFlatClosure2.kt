/*
 * Turns a list of categories into an Observable of wrappers that carry no children, so it can
 * serve as a flat-map step.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.ObservableSource
import pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy.ItemCategoryWithChilds
import pl.norririo.framework.guide.entities.ItemCategory

internal object CategoryRepositoryCheckIfFlatClosure2 : (List<ItemCategory>) -> ObservableSource<out ItemCategoryWithChilds> {
    override fun invoke(it: List<ItemCategory>): ObservableSource<out ItemCategoryWithChilds> {
        // Every category gets an empty child list, and an empty input gives a stream that
        // completes without emitting anything.
        val listOfItemCategoryWithChilds = it.map { ItemCategoryWithChilds(it, listOf()) }
        return Observable.fromIterable(listOfItemCategoryWithChilds)
    }
}

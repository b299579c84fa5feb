/*
 * Maps a list of categories to a single wrapper by passing it to the repository's checkIfSingle
 * along with the category held as the pair's second element.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy.ItemCategoryWithChilds
import pl.norririo.framework.guide.entities.ItemCategory

internal class CategoryRepositoryCheckIfFlatClosure4x1(
    private val repository: CategoryRepository,
    private val pair: Pair<Single<List<ItemCategory>>, ItemCategory>
) : (List<ItemCategory>) -> ItemCategoryWithChilds {
    override fun invoke(it: List<ItemCategory>): ItemCategoryWithChilds =
        repository.checkIfSingle(it, pair.second)

}

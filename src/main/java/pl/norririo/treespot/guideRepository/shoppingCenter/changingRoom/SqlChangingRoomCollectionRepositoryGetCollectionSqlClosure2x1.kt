/*
 * Given a column name, builds an equality filter that matches that column against the captured
 * collection id.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class SqlChangingRoomCollectionRepositoryGetCollectionSqlClosure2x1(private val collectionId: Int) : (String) -> FilterOption {
    override fun invoke(name: String): FilterOption = FilterOption.EQ(name, collectionId)
}

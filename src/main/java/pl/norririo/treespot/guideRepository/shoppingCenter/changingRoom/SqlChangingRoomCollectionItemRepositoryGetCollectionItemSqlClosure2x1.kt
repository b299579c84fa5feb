/*
 * Builds an equality filter for whatever column the caller names, matching it against the id
 * captured at construction.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class SqlChangingRoomCollectionItemRepositoryGetCollectionItemSqlClosure2x1(
    private val id: Int
) : (String) -> FilterOption {
    override fun invoke(column: String): FilterOption {
        return FilterOption.EQ(column, id)
    }
}

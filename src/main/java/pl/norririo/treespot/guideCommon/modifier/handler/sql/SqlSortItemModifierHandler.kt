/*
 * Applies one sort modifier to a caller-owned ItemSqlBuilder. It calls the builder's matching sort
 * method with a lambda that wraps the column name in ASC or DESC. The builder is changed in place
 * and nothing is returned.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class SqlSortItemModifierHandler {

    fun handle(
        modifier: ItemModifier.Sort,
        sqlBuilder: ItemSqlBuilder
    ) {
        // EventsByMinDays and Rating map to Unit, so for those kinds the builder's ordering stays
        // as it was.
        when (modifier) {
            is ItemModifier.Sort.Name -> sqlBuilder.sortByName { modifier toSortOption it }
            is ItemModifier.Sort.StartDate -> sqlBuilder.sortByDateStart { modifier toSortOption it }
            is ItemModifier.Sort.ModifyDate -> sqlBuilder.sortByDateModify { modifier toSortOption it }
            is ItemModifier.Sort.CreateDate -> sqlBuilder.sortByDateAdd { modifier toSortOption it }
            is ItemModifier.Sort.UserLocation -> sqlBuilder.sortByDistanceFromUser(modifier.latLngAlt) {
                // UserLocation is the only case that passes extra data, the modifier's latLngAlt,
                // alongside the column lambda.
                modifier toSortOption it
            }

            is ItemModifier.Sort.EventsByMinDays -> Unit
            is ItemModifier.Sort.Length -> sqlBuilder.sortByTripDistance { modifier toSortOption it }
            is ItemModifier.Sort.Duration -> sqlBuilder.sortByTripDuration { modifier toSortOption it }
            is ItemModifier.Sort.Weight -> sqlBuilder.sortByWeight { modifier toSortOption it }
            is ItemModifier.Sort.Recommended -> sqlBuilder.sortByRecommended { modifier toSortOption it }
            is ItemModifier.Sort.Category -> sqlBuilder.sortByCategoryId { modifier toSortOption it }
            is ItemModifier.Sort.Rating -> Unit
        }
    }

    /**
     * Reads the modifier's ascending flag, so a Name sort with ascending false yields DESC on
     * whatever column the builder supplies.
     */
    private infix fun ItemModifier.Sort.toSortOption(column: String): SortOption =
        if (ascending) SortOption.ASC(column) else SortOption.DESC(column)
}

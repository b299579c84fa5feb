/*
 * Builds queries over price_info. withName selects the content column and limits rows to the
 * builder's language with an equality filter rather than a join, and the row key is item_id, the
 * same column filterByItemId targets.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class PriceInfoSqlBuilder: BaseSqlBuilder() {
    fun withName(): PriceInfoSqlBuilder{
        columns.add("price_info.content")
        filterCreator.addToFilter(FilterOption.EQ("price_info.lang", language))
        return this
    }

    fun filterByItemId(func: (column: String) -> FilterOption): PriceInfoSqlBuilder {
        filterCreator.addToFilter("price_info.item_id", func)
        return this
    }

    override val tableName: String
        get() = "price_info"

    override fun idColumn(): String = "price_info.item_id"

}

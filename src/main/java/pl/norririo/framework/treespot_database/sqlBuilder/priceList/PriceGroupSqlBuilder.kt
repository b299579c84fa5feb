/*
 * Builds select queries over price_group by adding column names, joined tables and filter or sort
 * options to the collections it inherits from BaseSqlBuilder. Each with method adds one column.
 * For translated text it also adds price_group_translation and a join whose condition binds the
 * builder's language as its parameter. Every method returns the same builder, so calls chain, and
 * withAll runs the five column methods in turn.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class PriceGroupSqlBuilder: BaseSqlBuilder() {
    fun withItemId(): PriceGroupSqlBuilder{
        columns.add("price_group.item_id")
        return this
    }

    /**
     * The language value is read when this method runs and passed as the argument for the lang
     * placeholder. withDescription adds the same table and join again, so calling both depends on
     * how BaseSqlBuilder handles repeated entries.
     */
    fun withName(): PriceGroupSqlBuilder{
        columns.add("price_group_translation.name")
        tables.add("price_group_translation")
        joins.add(
            InnerJoin(
                tableLeft = "price_group_translation",
                columnLeft = "price_group.id",
                columnRight = "price_group_translation.price_group_id",
                where = Where.SimpleWhere(whereClause = "price_group_translation.lang = ?", whereArguments = language)
            )
        )
        return this
    }

    fun withDescription(): PriceGroupSqlBuilder{
        columns.add("price_group_translation.description")
        tables.add("price_group_translation")
        joins.add(
            InnerJoin(
                tableLeft = "price_group_translation",
                columnLeft = "price_group.id",
                columnRight = "price_group_translation.price_group_id",
                where = Where.SimpleWhere(whereClause = "price_group_translation.lang = ?", whereArguments = language)
            )
        )
        return this
    }

    fun withSequence(): PriceGroupSqlBuilder{
        columns.add("price_group.sequence")
        return this
    }

    fun withReducedPrices(): PriceGroupSqlBuilder{
        columns.add("price_group.reduced_prices")
        return this
    }

    fun filterByItemId(func: (column: String) -> FilterOption): PriceGroupSqlBuilder {
        filterCreator.addToFilter("price_group.item_id", func)
        return this
    }

    /**
     * The lambda is called at once with "price_group.sequence" and only its SortOption is stored,
     * whereas filterByItemId hands the lambda itself to the filter creator.
     */
    fun sortBySequence(func: (table: String) -> SortOption): PriceGroupSqlBuilder {
        sortCreator.addToSorter(func.invoke("price_group.sequence"))
        return this
    }

    fun withAll(): PriceGroupSqlBuilder {
        return withItemId()
            .withName()
            .withDescription()
            .withSequence()
            .withReducedPrices()
    }

    override val tableName: String
        get() = "price_group"

    override fun idColumn(): String = "price_group.id"

}

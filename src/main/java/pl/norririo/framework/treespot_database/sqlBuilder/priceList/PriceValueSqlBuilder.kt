/*
 * Builds select queries over price_value, the per-season amounts of a price. Plain columns come
 * straight from price_value. Name, description, group filtering and sequence sorting first join
 * price through price_value.price_id, then either price_translation for the builder's language or
 * price_group. idColumn is price_value.price_id, so rows are keyed by price rather than by season,
 * and every method returns the builder for chaining.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class PriceValueSqlBuilder: BaseSqlBuilder() {
    fun withPriceSeasonId(): PriceValueSqlBuilder{
        columns.add("price_value.price_season_id")
        return this
    }

    /**
     * Needs two joins because translations hang off price, not price_value. The first goes from
     * price_value.price_id to price.id, then price.id to price_translation.price_id with lang
     * bound to language. Only price_translation is added to tables here, while filterByGroupId and
     * sortBySequence add price.
     */
    fun withName(): PriceValueSqlBuilder{
        columns.add("price_translation.name")
        tables.add("price_translation")
        joins.add(
            InnerJoin(
                tableLeft = "price",
                columnLeft = "price_value.price_id",
                columnRight = "price.id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price_translation",
                columnLeft = "price.id",
                columnRight = "price_translation.price_id",
                where = Where.SimpleWhere(whereClause = "price_translation.lang = ?", whereArguments = language)
            )
        )
        return this
    }

    fun withDescription(): PriceValueSqlBuilder{
        columns.add("price_translation.description")
        tables.add("price_translation")
        joins.add(
            InnerJoin(
                tableLeft = "price",
                columnLeft = "price_value.price_id",
                columnRight = "price.id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price_translation",
                columnLeft = "price.id",
                columnRight = "price_translation.price_id",
                where = Where.SimpleWhere(whereClause = "price_translation.lang = ?", whereArguments = language)
            )
        )
        return this
    }

    fun withNormalValue(): PriceValueSqlBuilder{
        columns.add("price_value.normal_value")
        return this
    }

    fun withReducedValue(): PriceValueSqlBuilder{
        columns.add("price_value.reduced_value")
        return this
    }

    fun filterBySeasonId(func: (column: String) -> FilterOption): PriceValueSqlBuilder {
        filterCreator.addToFilter("price_value.price_season_id", func)
        return this
    }

    /**
     * The filter targets price.price_group_id, so the lambda receives that column name. A
     * price_group join is added as well, even though the filter column sits on price and
     * price_group is not added to tables.
     */
    fun filterByGroupId(func: (column: String) -> FilterOption): PriceValueSqlBuilder {
        tables.add("price")
        joins.add(
            InnerJoin(
                tableLeft = "price",
                columnLeft = "price_value.price_id",
                columnRight = "price.id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price_group",
                columnLeft = "price.price_group_id",
                columnRight = "price_group.id"
            )
        )
        filterCreator.addToFilter("price.price_group_id", func)
        return this
    }

    /**
     * Sorts by the sequence of the price, not of the group, and the lambda is called at once with
     * "price.sequence". It adds the same price and price_group joins as filterByGroupId, so
     * combining the two, or either with withName, repeats the price join.
     */
    fun sortBySequence(func: (column: String) -> SortOption): PriceValueSqlBuilder {
        tables.add("price")
        joins.add(
            InnerJoin(
                tableLeft = "price",
                columnLeft = "price_value.price_id",
                columnRight = "price.id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price_group",
                columnLeft = "price.price_group_id",
                columnRight = "price_group.id"
            )
        )
        sortCreator.addToSorter(func.invoke("price.sequence"))
        return this
    }

    fun withAll(): PriceValueSqlBuilder {
        return withPriceSeasonId()
            .withName()
            .withDescription()
            .withNormalValue()
            .withReducedValue()
    }

    override val tableName: String
        get() = "price_value"

    override fun idColumn(): String = "price_value.price_id"

}

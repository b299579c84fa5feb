/*
 * Builds select queries over price_season, adding translated names, date ranges and group data
 * through joins kept in the builder's inherited collections. Names come from
 * price_season_translation for the builder's language, and dates come from price_season_date.
 * Group data is reached by walking price_value, then price, then price_group. withAll chains the
 * column methods, and filterByGroupId adds the same three-table path itself, so it works even when
 * withReducedPrices was not called.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class PriceSeasonSqlBuilder: BaseSqlBuilder() {
    fun withItemId(): PriceSeasonSqlBuilder{
        columns.add("price_season.item_id")
        return this
    }

    fun withName(): PriceSeasonSqlBuilder{
        columns.add("price_season_translation.name")
        tables.add("price_season_translation")
        joins.add(
            InnerJoin(
                tableLeft = "price_season_translation",
                columnLeft = "price_season.id",
                columnRight = "price_season_translation.price_season_id",
                where = Where.SimpleWhere(whereClause = "price_season_translation.lang = ?", whereArguments = language)
            )
        )
        return this
    }

    /**
     * price_season_date is attached with LeftOuterJoin rather than InnerJoin. withDateEnd adds the
     * identical table and join, so selecting both dates depends on how BaseSqlBuilder treats
     * repeated entries.
     */
    fun withDateStart(): PriceSeasonSqlBuilder{
        columns.add("price_season_date.date_start")
        tables.add("price_season_date")
        this.joins.add(
            LeftOuterJoin(
                tableLeft = "price_season_date",
                columnLeft = "price_season.id",
                columnRight = "price_season_date.price_season_id"
            )
        )
        return this
    }

    fun withDateEnd(): PriceSeasonSqlBuilder{
        columns.add("price_season_date.date_end")
        tables.add("price_season_date")
        joins.add(
            LeftOuterJoin(
                tableLeft = "price_season_date",
                columnLeft = "price_season.id",
                columnRight = "price_season_date.price_season_id")
        )
        return this
    }

    /**
     * reduced_prices lives on price_group, two hops from a season. It is reached through
     * price_value.price_season_id, then price_value.price_id to price.id, then
     * price.price_group_id to price_group.id, and all three tables are registered alongside their
     * joins.
     */
    fun withReducedPrices(): PriceSeasonSqlBuilder {
        columns.add("price_group.reduced_prices")
        tables.add("price_value")
        tables.add("price")
        tables.add("price_group")
        joins.add(
            InnerJoin(
                tableLeft = "price_value",
                columnLeft = "price_season.id",
                columnRight = "price_value.price_season_id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price_group",
                columnLeft = "price_group.id",
                columnRight = "price.price_group_id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price",
                columnLeft = "price.id",
                columnRight = "price_value.price_id"
            )
        )
        return this
    }

    fun filterByItemId(func: (column: String) -> FilterOption): PriceSeasonSqlBuilder {
        filterCreator.addToFilter("price_season.item_id", func)
        return this
    }

    /**
     * Adds the same three tables and joins as withReducedPrices, so the filter column
     * price_group.id is reachable without selecting any group column. The lambda receives
     * "price_group.id" as its column name, and using both methods on one builder adds these joins
     * twice.
     */
    fun filterByGroupId(func: (column: String) -> FilterOption): PriceSeasonSqlBuilder {
        tables.add("price_value")
        tables.add("price")
        tables.add("price_group")
        joins.add(
            InnerJoin(
                tableLeft = "price_value",
                columnLeft = "price_season.id",
                columnRight = "price_value.price_season_id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price_group",
                columnLeft = "price_group.id",
                columnRight = "price.price_group_id"
            )
        )
        joins.add(
            InnerJoin(
                tableLeft = "price",
                columnLeft = "price.id",
                columnRight = "price_value.price_id"
            )
        )
        filterCreator.addToFilter("price_group.id", func)
        return this
    }

    /**
     * Selects item id, name, reduced prices and both dates. The name join limits names to the
     * builder's language, and the reduced-prices path adds the price_value, price and price_group
     * joins.
     */
    fun withAll(): PriceSeasonSqlBuilder {
        return withItemId()
            .withName()
            .withReducedPrices()
            .withDateStart()
            .withDateEnd()
    }

    override val tableName: String
        get() = "price_season"

    override fun idColumn(): String = "price_season.id"

}

/*
 * Builds select queries over price. It adds translated name and description from price_translation
 * for the builder's language, plus the plain price_group_id and sequence columns. Each method
 * appends to the inherited column, table and join collections and returns the builder, and withAll
 * chains all four.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.priceList

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class PriceSqlBuilder: BaseSqlBuilder() {
    fun withName(): PriceSqlBuilder{
        columns.add("price_translation.name")
        tables.add("price_translation")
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

    /**
     * Shares the table and join of withName, including the lang parameter bound from language when
     * the method runs. withAll calls both, so the repeated entries reach BaseSqlBuilder together.
     */
    fun withDescription(): PriceSqlBuilder{
        columns.add("price_translation.description")
        tables.add("price_translation")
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

    fun withPriceGroupId():PriceSqlBuilder{
        columns.add("price.price_group_id")
        return this
    }

    fun withSequence(): PriceSqlBuilder{
        columns.add("price.sequence")
        return this
    }

    fun withAll(): PriceSqlBuilder {
        return withName()
            .withDescription()
            .withPriceGroupId()
            .withSequence()
    }

    override val tableName: String
        get() = "price"

    override fun idColumn(): String = "price.id"

}

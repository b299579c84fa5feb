/*
 * Builds queries against the advertise table by adding columns and joins to the state inherited
 * from BaseSqlBuilder. Each with method changes that shared state on the same builder and returns
 * it, so calls chain. Title and description come from advertise_translation, which is inner-joined
 * on advertise.id and limited to rows whose lang equals the builder's language. withAll chains
 * every column method, including both translation ones.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

public class AdvertiseSqlBuilder : BaseSqlBuilder() {
    override val tableName: String get() {
        return "advertise"
    }

    /**
     * Table-qualified, so the id column stays unambiguous next to joined tables.
     */
    override fun idColumn(): String {
        return "advertise.id"
    }

    /**
     * Adds the title column and registers advertise_translation. The inner join keeps only
     * advertises that have a translation row in the builder's language, so an advertise with no
     * such row drops out of the result.
     */
    public fun withTitle(): AdvertiseSqlBuilder {
        columns.add("advertise_translation.title")
        tables.add("advertise_translation")
        joins.add(
            InnerJoin(
                "advertise_translation", "advertise.id", "advertise_translation.advertise_id",
                Where.SimpleWhere("advertise_translation.lang = ?", language)
            )
        )
        return this
    }

    /**
     * Reads from the same translation row as withTitle, using the same table, join keys and
     * language condition.
     */
    public fun withDescription(): AdvertiseSqlBuilder {
        columns.add("advertise_translation.description")
        tables.add("advertise_translation")
        joins.add(
            InnerJoin(
                "advertise_translation", "advertise.id", "advertise_translation.advertise_id",
                Where.SimpleWhere("advertise_translation.lang = ?", language)
            )
        )
        return this
    }

    public fun withPhoto(): AdvertiseSqlBuilder {
        columns.add("advertise.photo")
        return this
    }

    public fun withDateStart(): AdvertiseSqlBuilder {
        columns.add("advertise.date_start")
        return this
    }

    public fun withDateEnd(): AdvertiseSqlBuilder {
        columns.add("advertise.date_end")
        return this
    }

    public fun withUrl(): AdvertiseSqlBuilder {
        columns.add("advertise.url")
        return this
    }

    public fun withSlot(): AdvertiseSqlBuilder {
        columns.add("advertise.slot")
        return this
    }

    /**
     * Runs every column method on this builder, so the result has both translated columns and all
     * five advertise columns.
     */
    public fun withAll(): AdvertiseSqlBuilder {
        this
            .withTitle()
            .withDescription()
            .withPhoto()
            .withDateStart()
            .withDateEnd()
            .withUrl()
            .withSlot()
        return this
    }
}

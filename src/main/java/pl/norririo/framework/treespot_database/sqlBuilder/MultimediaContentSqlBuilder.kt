/*
 * Reads multimedia_content rows, whose id column is multimedia_id. It can add the content column
 * and filter by that same multimedia id.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class MultimediaContentSqlBuilder : BaseSqlBuilder() {
    override val tableName get() = "multimedia_content"

    /**
     * Rows are keyed by the multimedia id they belong to, not by an id of their own.
     */
    override  fun idColumn(): String {
        return "multimedia_content.multimedia_id"
    }

    fun withContent(): MultimediaContentSqlBuilder {
        columns.add("multimedia_content.content")
        return this
    }

    fun filterByMultimediaId(func: Function1<String, FilterOption>): MultimediaContentSqlBuilder {
        filterCreator.addToFilter("multimedia_content.multimedia_id", func)
        return this
    }
}

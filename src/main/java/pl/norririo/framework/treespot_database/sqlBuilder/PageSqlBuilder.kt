/*
 * Builds queries against page. withName and withContent each add a page.lang equal-to-language
 * filter as well as their column, so requesting either limits rows to the builder's language.
 * withImages adds only its column, and filterBySlug restricts by slug.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class PageSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "page"

    override fun idColumn(): String {
        return "page.id"
    }

    /**
     * Selecting the name also restricts the query to pages in the builder's language.
     */
    fun withName(): PageSqlBuilder {
        columns.add("page.name")
        filterCreator.addToFilter(FilterOption.EQ(
            "page.lang",
            language
        ))

        return this
    }

    fun withContent(): PageSqlBuilder {
        columns.add("page.content")
        filterCreator.addToFilter(FilterOption.EQ(
            "page.lang",
            language
        ))

        return this
    }

    fun withImages(): PageSqlBuilder {
        columns.add("page.images")

        return this
    }

    fun filterBySlug(func: Function1<String, FilterOption>): PageSqlBuilder {
        filterCreator.addToFilter("page.slug", func)

        return this
    }
}

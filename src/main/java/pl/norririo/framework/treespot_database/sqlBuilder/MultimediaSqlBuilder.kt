/*
 * Builds queries against multimedia. Data, role and the translated title are added only when their
 * GuideApplicationDatabaseSettings flags are on. Linking to an item, for both filtering and
 * ordering, goes through item_has_multimedia when that relation is enabled and not blocked.
 * Otherwise it uses columns on the multimedia row itself. The flags are read on each call, so the
 * chosen path follows their values at that moment.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class MultimediaSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "multimedia"

    override fun idColumn() = "multimedia.id"

    fun withAuthor(): MultimediaSqlBuilder {
        columns.add("multimedia.author")
        return this
    }

    fun withData(): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.multimediaDataEnabled) {
            columns.add("multimedia.data")
        }

        return this
    }

    fun withType(): MultimediaSqlBuilder {
        columns.add("multimedia.type")

        return this
    }

    fun withRole(): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.multimediaRoleEnabled) {
            columns.add("multimedia.role")
        }
        return this
    }

    /**
     * A left outer join, so multimedia without a translation in the builder's language is still
     * returned, with a null title. When translations are disabled, neither the join nor the column
     * is added.
     */
    fun withTitle(): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.multimediaTranslationEnabled) {
            joins.add(
                LeftOuterJoin(
                    "multimedia_translation", "multimedia.id",
                    MultimediaTable.Translation.MULTIMEDIA_ID,
                    Where.SimpleWhere(MultimediaTable.Translation.LANG + " = ?", language)
                )
            )
            columns.add(MultimediaTable.Translation.TITLE)
        }
        return this
    }

    /**
     * Both flags must allow the relation. If itemHasMultimediaEnabled is true but
     * isItemHasMultimediaBlocked is also true, the filter falls back to multimedia.item_id.
     */
    fun filterByItemId(func: Function1<String, FilterOption>): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.itemHasMultimediaEnabled && !GuideApplicationDatabaseSettings.isItemHasMultimediaBlocked) {
            joins.add(
                InnerJoin("item_has_multimedia", "multimedia.id", "item_has_multimedia.multimedia_id")
            )
            filterCreator.addToFilter("item_has_multimedia.item_id", func)
        } else {
            filterCreator.addToFilter("multimedia.item_id", func)
        }

        return this
    }

    fun filterByType(func: Function1<String, FilterOption>): MultimediaSqlBuilder {
        filterCreator.addToFilter("multimedia.type", func)

        return this
    }

    fun filterByRole(func: Function1<String, FilterOption>): MultimediaSqlBuilder {
        filterCreator.addToFilter("multimedia.role", func)

        return this
    }

    fun sortBySequence(func: Function1<String, SortOption>): MultimediaSqlBuilder {
        val columnName: String
        // Ordering comes from the relation table when it is in use, otherwise from the multimedia row itself.
        if (GuideApplicationDatabaseSettings.itemHasMultimediaEnabled && !GuideApplicationDatabaseSettings.isItemHasMultimediaBlocked) {
            // The condition matches filterByItemId, which adds the same join on its own. With the
            // relation in use, calling both methods adds it from each call.
            joins.add(
                InnerJoin("item_has_multimedia", "multimedia.id", "item_has_multimedia.multimedia_id")
            )
            columnName = "item_has_multimedia.sequence"

        } else {
            columnName = "multimedia.ordinary"
        }

        // This addToSorter form takes the column name and the function separately, and the column
        // depends on which branch was taken above.
        sortCreator.addToSorter(columnName, func)

        return this
    }

    /**
     * With every flag off, only author and type are selected. Data, role and title each depend on
     * their own flag.
     */
    fun withAll(): MultimediaSqlBuilder {
        this
            .withData()
            .withAuthor()
            .withRole()
            .withTitle()
            .withType()
        return this
    }
}

/*
 * Builds SELECT queries over the show table. Chained with* methods append column expressions,
 * tables and joins to state held in BaseSqlBuilder, and the filter and group methods feed its
 * filter and group creators. Each method returns the same builder through apply, so calls chain in
 * any order. Translated text (title, description, genre name) comes from inner joins whose lang
 * parameter is bound to the builder's language. The photo column is a correlated subquery whose
 * shape depends on GuideApplicationDatabaseSettings.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.repertoire

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ShowSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "show"

    override fun idColumn(): String = "show.item_id"

    fun withType() = apply {
        columns.add("show.type")
    }

    fun withOriginalTitle() = apply {
        columns.add("show.original_title")
    }

    fun withTitle() = apply {
        columns.add("item_translation.name")
        tables.add("item_translation")
        // Being an inner join, this keeps only shows that have an item_translation row in the
        // builder's language. withDescription adds the same join, and withAll calls both methods.
        joins.add(
            InnerJoin(
                tableLeft = "item_translation",
                columnLeft = "show.item_id",
                columnRight = "item_translation.item_id",
                where = Where.SimpleWhere(
                    whereClause = "item_translation.lang = ?",
                    whereArguments = language
                )
            )
        )
    }

    fun withDescription() = apply {
        columns.add("item_translation.description")
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                tableLeft = "item_translation",
                columnLeft = "show.item_id",
                columnRight = "item_translation.item_id",
                where = Where.SimpleWhere(
                    whereClause = "item_translation.lang = ?",
                    whereArguments = language
                )
            )
        )
    }

    // Selects the id of the first image attached to the show
    fun withPhotoId() = apply {
        // With the item_has_multimedia link enabled and not blocked, images are found through the
        // link table and ranked by its sequence. Otherwise multimedia rows are matched by their
        // own item_id and ranked by ordinary. In both cases LIMIT 1 picks the first image in that
        // order, and the scalar subquery yields NULL as photo_id when the show has no image.
        if (GuideApplicationDatabaseSettings.itemHasMultimediaEnabled && !GuideApplicationDatabaseSettings.isItemHasMultimediaBlocked) {
            columns.add(
                "(SELECT multimedia.id " +
                        "FROM multimedia " +
                        "INNER JOIN item_has_multimedia " +
                        "ON multimedia.id = item_has_multimedia.multimedia_id " +
                        "AND show.item_id = item_has_multimedia.item_id " +
                        "WHERE item_has_multimedia.item_id = show.item_id " +
                        "AND multimedia.type = ${MultimediaType.IMAGE.value} " +
                        "ORDER BY item_has_multimedia.sequence LIMIT 1) as photo_id"
            )
        } else {
            columns.add(
                "(SELECT multimedia.id " +
                        "FROM multimedia " +
                        "WHERE multimedia.item_id = show.item_id " +
                        "AND multimedia.type = ${MultimediaType.IMAGE.value} " +
                        "ORDER BY multimedia.ordinary LIMIT 1) as photo_id"
            )
        }
    }

    fun withGenre() = apply {
        // Being an inner join, this drops shows whose genre_id has no venue_genre_translation row
        // in the builder's language.
        joins.add(
            InnerJoin(
                tableLeft = "venue_genre_translation",
                columnLeft = "show.genre_id",
                columnRight = "venue_genre_translation.venue_genre_id",
                where = Where.SimpleWhere(
                    whereClause = "venue_genre_translation.lang = ?",
                    whereArguments = language,
                )
            )
        )
        // The alias keeps the genre name apart from item_translation.name, which withTitle
        // selects.
        columns.add("venue_genre_translation.name as venue_genre_name")
    }

    fun withDirector() = apply {
        columns.add("show.director")
    }

    fun withWriter() = apply {
        columns.add("show.writer")
    }

    fun withCinematography() = apply {
        columns.add("show.cinematography")
    }

    fun withMusic() = apply {
        columns.add("show.music")
    }

    fun withAuthor() = apply {
        columns.add("show.author")
    }

    fun withDesign() = apply {
        columns.add("show.design")
    }

    fun withCast() = apply {
        columns.add("show.cast")
    }

    fun withCountry() = apply {
        columns.add("show.country")
    }

    fun withProductionYear() = apply {
        columns.add("show.production_year")
    }

    fun withReleaseDate() = apply {
        columns.add("show.release_date")
    }

    fun withReleaseDatePl() = apply {
        columns.add("show.release_date_pl")
    }

    fun withDuration() = apply {
        columns.add("show.duration")
    }

    fun withUrl() = apply {
        columns.add("show.url")
    }

    fun filterByType(func: (String) -> FilterOption) = apply {
        // func receives the column name and returns the filter condition built on it.
        filterCreator.addToFilter("show.type", func)
    }

    fun filterByVenueId(func: (String) -> FilterOption) = apply {
        // Each show time at a matching venue yields its own row for the show. groupByItemId
        // collapses these to one row per show.
        joins.add(
            InnerJoin(
                tableLeft = "venue_show_time",
                columnLeft = "show.item_id",
                columnRight = "venue_show_time.show_item_id"
            )
        )
        filterCreator.addToFilter("venue_show_time.venue_item_id", func)
    }

    fun groupByItemId() = apply {
        groupCreator.addToGroup("show.item_id")
    }

    fun withAll() = apply {
        // This pulls in both the item_translation join and the genre join, so shows missing either
        // translation are excluded from the results.
        withType()
            .withTitle()
            .withOriginalTitle()
            .withDescription()
            .withPhotoId()
            .withGenre()
            .withDirector()
            .withWriter()
            .withCinematography()
            .withMusic()
            .withAuthor()
            .withDesign()
            .withCast()
            .withCountry()
            .withProductionYear()
            .withReleaseDate()
            .withReleaseDatePl()
            .withDuration()
            .withUrl()
    }
}

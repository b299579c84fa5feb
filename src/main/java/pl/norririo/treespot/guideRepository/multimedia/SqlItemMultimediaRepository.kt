/*
 * Loads the media list for one item from the local database. The item-id overload builds SQL that
 * selects data, author, role, title and type for that item, sorted by ascending sequence. It then
 * hands that SQL to the raw-SQL overload, which runs it through the loader and converts the
 * cursor. Both overloads run on the IO dispatcher.
 */
package pl.norririo.treespot.guideRepository.multimedia

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

internal class SqlItemMultimediaRepository(
    private val simpleLoader: SimpleLoader
) : ItemMultimediaRepository {

    override suspend fun get(itemId: ItemId): List<ItemMultimedia> = withContext(DispatcherProvider.IO) {
        val sql = MultimediaSqlBuilder()
            .withData()
            .withAuthor()
            .withRole()
            .withTitle()
            .withType()
            .filterByItemId { FilterOption.EQ(it, itemId.rawValue) }
            .sortBySequence { SortOption.ASC(it) }
            .buildSql()

        get(sql)
    }

    override suspend fun get(rawSql: RawSql): List<ItemMultimedia> = withContext(DispatcherProvider.IO) {
        // The !! throws a NullPointerException if the loader returns no cursor, instead of
        // yielding an empty list.
        val cursor = simpleLoader.simpleLoad(rawSql)!!
        MultimediaCursorConverter(simpleLoader).convert(cursor)
    }
}

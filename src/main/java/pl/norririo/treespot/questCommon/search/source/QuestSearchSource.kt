/*
 * Feeds quests into the search library through the CachedSearchSource hooks. Quests are loaded
 * with SQL that includes photo, position, name, duration and distance, and each one becomes a
 * SearchResultQuest keyed by its name. Factory keeps the repository and fallback photo so that
 * each create call returns a new source.
 */
package pl.norririo.treespot.questCommon.search.source

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest

class QuestSearchSource(
    private val questRepository: QuestRepository,
    private val noPhoto: Photo
) : CachedSearchSource<Quest>() {

    override suspend fun loadEntities(): List<Quest> {
        val sql =
            QuestSqlBuilder().withPhoto().withPosition().withName().withDuration().withDistance()
                .buildSql()
        // toMutableList returns a fresh copy of the repository's list.
        return questRepository.getQuests(sql).toMutableList()
    }


    override suspend fun mapToSearchResult(entity: Quest): SearchResult {
        // Only the small image size is used, and noPhoto is handed to getPhoto as the fallback.
        return SearchResultQuest(entity.id, entity.name, entity.getPhoto(ImageSize.SMALL, noPhoto))
    }

    class Factory(
        val questRepository: QuestRepository,
        private val noPhoto: Photo
    ) : SourceFactory {
        override fun create(): SearchSource {
            return QuestSearchSource(questRepository, noPhoto)
        }
    }
}

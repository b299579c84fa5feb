/*
 * Compares the number of quests that have a photo with the number whose photo Glide already holds
 * in its cache. This supports the offline data report for quest photos. Both counts start from the
 * same repository query.
 */
package pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestPhotosDataProvider(
    private val context: Context
) : PhotoDataProvider {

    /**
     * Builds the repository chain anew on each call. It runs the with-photo query and drops quests
     * whose photo field is empty.
     */
    private fun getQuestList() = QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))).simpleGetAndConvertItems(
            QuestSqlBuilder().withPhoto().buildSql()
        ).filter { it.photo.isNotEmpty() }

    @Throws(InterruptedException::class)
    override suspend fun loadCachedFilesSize(): Int {
        var count = 0
        getQuestList().forEach {
            // The URL depends on the quest id and the current photoSize setting.
            val questPictureUrl = UrlProvider.getQuestPictureUrl(
                it.id, TreespotApplication.settings.photoSize
            )
            try {
                // Because of onlyRetrieveFromCache, Glide fails rather than downloading. get()
                // blocks until the request finishes, and a cache miss surfaces as an
                // ExecutionException.
                Glide.with(context).asFile().load(questPictureUrl).apply(
                        RequestOptions()
                            .onlyRetrieveFromCache(true)
                    ).submit(0, 0).get()
                ++count
                OfflinePhotoLogger.logSuccessLoading(questPictureUrl, "quest photo")
            } catch (ex: ExecutionException) {
                OfflinePhotoLogger.logFailLoading(questPictureUrl, "quest photo")
            }
        }
        return count
    }

    override suspend fun loadTotalFilesSize(): Int {
        return getQuestList().size
    }
}

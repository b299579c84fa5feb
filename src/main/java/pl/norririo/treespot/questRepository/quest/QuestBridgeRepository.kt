/*
 * Bridges the framework quest and quest-play repositories to the shared quest repository
 * interface. Reads pair each quest row with the play row that has its quest id, and toQuest merges
 * the two into a Quest whose progress comes from the play state. Writes go the other way:
 * toQuestPlay turns a QuestProgress into a play row, which is then saved or updated. Change
 * notifications come straight from the play repository.
 */
package pl.norririo.treespot.questRepository.quest

import androidx.lifecycle.LiveData
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress

/**
 * Both collaborators default to framework instances built here, so callers can pass in their own;
 * the default play repository is built on QuestDatabaseManager.
 */
class QuestBridgeRepository(
    private val questRepository: QuestRepository =
        QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))),
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager)
) : pl.norririo.treespot.questCommon.quest.repository.QuestRepository {


    /**
     * Runs the caller's SQL for quest rows, then sends a separate play query for each quest, so N
     * quests cost N+1 queries; a quest with no play row gets Unknown progress in toQuest.
     */
    override suspend fun getQuests(sql: RawSql): List<Quest> {
        return questRepository.simpleGetAndConvertItems(sql).map { quest ->
            val questPlay = questPlayRepository.simpleGetAndConvertItem(
                QuestPlaySqlBuilder().withAll()
                    .filterByQuestId {
                        FilterOption.EQ(it, quest.id)
                    }.buildSql()
            )
            toQuest(quest, questPlay)
        }
    }

    override suspend fun findQuest(questId: QuestId): Quest? {
        // Fetches only the columns that toQuest reads; if no row matches, the let block is skipped
        // and null is returned without querying plays.
        return questRepository.simpleGetAndConvertItem(
            QuestSqlBuilder().withPosition().withName().withPhoto().withDistance().withDuration()
                .filterById {
                    FilterOption.EQ(it, questId.rawValue)
                }.buildSql()
        )?.let {
            val questPlay = questPlayRepository.simpleGetAndConvertItem(
                QuestPlaySqlBuilder().withAll()
                    .filterByQuestId {
                        FilterOption.EQ(
                            it,
                            questId.rawValue
                        )
                    }.buildSql()
            )
            toQuest(it, questPlay)
        }
    }

    override suspend fun saveQuestProgress(questId: QuestId, progress: QuestProgress) {
        // Inserts a play row built from the progress with id 0; blockingGet waits for the save to
        // finish before the function returns.
        questPlayRepository.saveQuestPlay(
            progress.toQuestPlay(0, questId)
        ).blockingGet().id
    }

    override suspend fun updateQuestProgress(questId: QuestId, progress: QuestProgress) {
        // Looks up the quest's existing play row to reuse its id for the update; if no row exists,
        // the id falls back to 0.
        questPlayRepository.updateQuestPlay(
            progress.toQuestPlay(
                questPlayRepository.findQuestPlayByQuestId(questId.rawValue)?.id ?: 0,
                questId
            )
        )
    }

    /**
     * Loads every quest on the IO dispatcher and filters in memory; the comparison is strict, so
     * with a 500 m limit a quest exactly 500 m away is excluded.
     */
    override suspend fun getQuestsNearby(position: LatLngAlt, distance: Distance): List<Quest> {
        return withContext(DispatcherProvider.IO) {
            getQuests(
                sql = QuestSqlBuilder().withPhoto().withPosition().withName().withDuration()
                    .withDistance().buildSql()
            )
                .filter { quest ->
                    quest.position.distanceToPoint(position).inMeters < distance.inMeters
                }
        }
    }

    override fun observeQuestChanges(): LiveData<Unit> {
        return questPlayRepository.observeQuestChanges()
    }

    /**
     * Unknown and NotStarted both map to zero times, an empty password and score 0. Started keeps
     * its start time, password and score, with the end time at zero. Finished also keeps its end
     * time. The two trailing text and flag fields are always an empty string and false.
     */
    private fun QuestProgress.toQuestPlay(questPlayId: Int, questId: QuestId): QuestPlay {
        return when (this) {
            QuestProgress.Unknown, QuestProgress.NotStarted -> QuestPlay(
                questPlayId,
                questId.rawValue,
                0.seconds,
                0.seconds,
                "",
                "",
                false,
                0
            )

            is QuestProgress.Started -> QuestPlay(
                questPlayId,
                questId.rawValue,
                timeStart,
                0.seconds,
                password,
                "",
                false,
                userTotalScore
            )

            is QuestProgress.Finished -> QuestPlay(
                questPlayId,
                questId.rawValue,
                timeStart,
                timeEnd,
                password,
                "",
                false,
                userTotalScore
            )
        }
    }

    companion object {
        fun toQuest(
            oldQuest: pl.norririo.framework.treespot_quest_framework.entities.Quest,
            questPlay: QuestPlay?
        ): Quest {
            // A null play makes the state null, which falls to the else branch and gives Unknown,
            // as does any state not listed.
            val progress = when (questPlay?.state) {
                QuestPlay.QuestState.NOT_STARTED -> QuestProgress.NotStarted
                QuestPlay.QuestState.STARTED -> QuestProgress.Started(
                    timeStart = questPlay.timeStart,
                    password = questPlay.password,
                    userTotalScore = questPlay.score
                )

                QuestPlay.QuestState.FINISHED -> QuestProgress.Finished(
                    timeStart = questPlay.timeStart,
                    timeEnd = questPlay.timeEnd,
                    password = questPlay.password,
                    userTotalScore = questPlay.score
                )

                else -> QuestProgress.Unknown
            }
            // The distance is multiplied by 1000 and truncated to whole meters, so 2.5 becomes
            // 2500 m and 1.2345 becomes 1234 m; pictureId reuses the quest id.
            return Quest(
                id = QuestId(oldQuest.id),
                position = BaseLatLngAlt(latitude = oldQuest.latitude, longitude = oldQuest.longitude),
                name = oldQuest.name,
                pictureId = oldQuest.id,
                distance = (oldQuest.distance * 1000).toLong()
                    .meters,
                duration = oldQuest.duration,
                createdByUserId = oldQuest.createdByUserId,
                ignoreScore = oldQuest.ignoreScore,
                progress = progress
            )
        }

    }

}

/*
 * Declares suspend access to quest games: listing all games or one quest's games, finding one by
 * id, writing progress and resetting a game.
 */
package pl.norririo.treespot.questCommon.questGame.repository

import androidx.lifecycle.LiveData
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress

interface QuestGameRepository {
    suspend fun getGames(): List<QuestGame>

    suspend fun getGames(questId: QuestId): List<QuestGame>

    suspend fun findGame(questGameId: QuestGameId): QuestGame

    suspend fun updateGameProgress(questGameId: QuestGameId, progress: QuestGameProgress)

    suspend fun saveGameProgress(questGameId: QuestGameId, progress: QuestGameProgress)

    suspend fun resetQuestGame(questId: QuestGameId)

    /**
     * The LiveData carries only Unit, so observers learn that something changed and must read new
     * state through the suspend methods.
     */
    fun observeQuestGameChanges(): LiveData<Unit>
}

/*
 * Fills the quest test database with one quest, two games, the first game's two tasks and their
 * Polish texts. It reads them back through QuestGameBridgeRepository, which gets each game's tasks
 * from the QuestTaskBridgeRepository it is built with. The reset test adds a play of the quest and
 * plays of both games. It then checks that QuestDetailBridgeRepository, built on the same game
 * repository, leaves both play tables empty.
 */
package pl.norririo.treespot.questRepository

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.inBackground
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.query
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.GameAreaType
import pl.norririo.treespot.questCommon.questTask.QuestTaskType
import pl.norririo.treespot.questRepository.quest.QuestDetailBridgeRepository
import pl.norririo.treespot.questRepository.questGame.QuestGameBridgeRepository
import pl.norririo.treespot.questRepository.questTask.QuestTaskBridgeRepository

/**
 * A quest's games, their tasks and areas read back from the quest database, and a quest reset.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestBridgeRepositoriesTest {

    /**
     * Shared by both tests. The reset test hands it to QuestDetailBridgeRepository.
     */
    private val gameRepository = QuestGameBridgeRepository(questTaskRepository = QuestTaskBridgeRepository())

    @Before
    fun setUp() {
        QuestTestDatabase.open(RuntimeEnvironment.getApplication())
        // Game 11 and task 102 (both sequence 2) go in before their sequence-1 siblings, so the
        // expected order can only come from the sequence column. Area type 1 with radius 40 is
        // expected back as ShowInRange and type 2 as AlwaysShow. Task type 1 is expected as Text
        // and type 2 as Quiz.
        QuestTestDatabase.execute(
            "INSERT INTO quest (id, latitude, longitude) VALUES (7, 54.0, 21.0)",
            "INSERT INTO quest_game (id, quest_id, sequence, latitude, longitude, area, score) VALUES " +
                "(11, 7, 2, 54.2, 21.2, '{\"type\":2,\"lat\":54.2,\"lon\":21.2,\"radius\":80}', 6), " +
                "(10, 7, 1, 54.1, 21.1, '{\"type\":1,\"lat\":54.1,\"lon\":21.1,\"radius\":40}', 10)",
            "INSERT INTO quest_game_translation (quest_game_id, lang, name) VALUES (10, 'pl', 'Dąb'), (11, 'pl', 'Jezioro')",
            "INSERT INTO quest_task (id, quest_game_id, sequence, type, score) VALUES (102, 10, 2, 2, 3), (101, 10, 1, 1, 5)",
            "INSERT INTO quest_task_translation (quest_task_id, lang, text) VALUES (101, 'pl', 'Ile liści?'), (102, 'pl', 'Wybierz')"
        )
    }

    @Test
    fun `games come in their sequence with their tasks and areas`() {
        // runBlocking waits for the suspend call, and inBackground hands back its result.
        val games = inBackground { runBlocking { gameRepository.getGames(QuestId(7)) } }

        assertEquals(listOf(10, 11), games.map { it.id.rawValue })
        assertEquals(listOf("Dąb", "Jezioro"), games.map { it.name })
        assertEquals(listOf(101, 102), games[0].tasks.map { it.id.rawValue })
        assertEquals(listOf(QuestTaskType.Text, QuestTaskType.Quiz), games[0].tasks.map { it.type })
        // The cast throws if game 10's area is not a range.
        val range = games[0].gameAreaType as GameAreaType.ShowInRange
        assertEquals(40, range.radius)
        assertEquals(54.1, range.position.latitude, 1e-9)
        assertTrue(games[1].gameAreaType is GameAreaType.AlwaysShow)
    }

    @Test
    fun `resetting a quest removes its play and the plays of its games`() {
        // Both game plays point at play 1 of quest 7. Their scores, 10 and 6, add up to the play's
        // 16.
        QuestTestDatabase.execute(
            "INSERT INTO quest_play (id, quest_id, time_start, score) VALUES (1, 7, 100, 16)",
            "INSERT INTO quest_play_game (quest_play_id, quest_game_id, quest_id, score_game) VALUES (1, 10, 7, 10), (1, 11, 7, 6)"
        )

        inBackground { runBlocking { QuestDetailBridgeRepository(questGameRepository = gameRepository).resetQuest(QuestId(7)) } }

        // query returns the selected values, so an empty list means no row is left.
        assertEquals(emptyList<String>(), query("SELECT id FROM quest_play"))
        assertEquals(emptyList<String>(), query("SELECT id FROM quest_play_game"))
    }
}

/*
 * Restores a quest's progress from its saved play-game records and then starts a new quest
 * manager. It matches each record to the quest's ordered games and moves the map camera toward the
 * furthest game reached. It turns that game into a RestoreState. It then disposes any previous
 * manager on the fragment, builds a new one tied to the view lifecycle, and starts it with that
 * state.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import androidx.lifecycle.lifecycleScope
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository

internal class AbstractQuestGameFragmentOnQuestLoadedClosure2(
    private val quest: Quest,
    private val fragment: AbstractQuestGameFragment,
    private val questPlay: QuestPlay,
    private val repository: QuestPlayGameRepository
) : (List<QuestPlayGame>) -> Unit {
    override fun invoke(games: List<QuestPlayGame>) {
        val state: RestoreState = if (games.isNotEmpty()) {
            // pairs of (questGameId, not started yet)
            val questGameIds: List<Pair<Int, Boolean>> = games.map { it.questGameId to (it.timeStartSec == 0L) }
            // This is the index to resume at, and it stays 0 if no quest game matches a record.
            // Matches are visited in quest order and each one overwrites this value, so the last
            // matching game decides it and the final camera move.
            var lastGameUnlocked = 0
            quest.games?.let { questGames ->
                questGames.forEachIndexed { index, game ->
                    if (questGameIds.map { it.first }.contains(game.id)) {
                        // The first call picks the earliest record with this id, so if several
                        // records share an id, only that record counts.
                        val (_, loaded) = questGameIds.first { it.first == game.id }
                        when {
                            loaded.not() -> {
                                //rozegrana -> move to this game
                                questGames[index].position?.let { position ->
                                    fragment.questMapPort.moveCamera(position)
                                }
                                // A started game counts as passed, so the game after it becomes
                                // the resume point.
                                lastGameUnlocked = index + 1
                            }
                            else -> {
                                //nierozegrana -> move to previous
                                if (index > 0) {
                                    questGames[index - 1].position?.let { position ->
                                        fragment.questMapPort.moveCamera(position)
                                    }
                                }
                                // The game has not started, so play resumes at this game itself.
                                // The first game has no previous position, so the camera stays
                                // where it is.
                                lastGameUnlocked = index
                            }
                        }
                    }
                }
            }
            // This clamps an index past the end. With three quest games all started,
            // lastGameUnlocked is 3, so the index becomes 2. With games 0 and 1 started and game 2
            // not started, it is already 2.
            val currentGameIndex = if (lastGameUnlocked >= (quest.games?.size ?: 0)) {
                lastGameUnlocked - 1
            } else {
                lastGameUnlocked
            }
            RestoreState.GAME(currentGameIndex)
        } else {
            // With no saved records, the quest starts from the beginning.
            RestoreState.BEGINNING
        }
        // Disposing the old manager first means that when this runs again, only one manager stays
        // live.
        fragment.questManager?.dispose()
        // The casts throw ClassCastException if the repositories are not these concrete types. The
        // lifecycle and coroutine scope come from the view lifecycle owner, so the manager's
        // coroutines are cancelled when the view is destroyed.
        fragment.questManager = QuestManager(
            quest = quest,
            questPlay = questPlay,
            questListener = fragment,
            questPlayRepository = fragment.questViewModel.questPlayRepository as PlayRepository,
            questPlayGameRepository = repository as PlayGameRepository,
            lifecycle = fragment.viewLifecycleOwner.lifecycle,
            coroutineScope = fragment.viewLifecycleOwner.lifecycleScope
        )
        // Starts the new manager with the fragment's settings and the restore state computed
        // above.
        fragment.questManager?.start(fragment.questSettings, state)
    }
}

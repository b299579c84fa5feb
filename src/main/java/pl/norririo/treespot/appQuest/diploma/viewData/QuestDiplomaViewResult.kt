/*
 * Defines the results the diploma view model posts, each turning the previous
 * QuestDiplomaViewState into the next through toViewState. Loading and Failure change only the
 * loading and error flags, NameLoaded patches the user name, and QuestResultLoaded builds the full
 * QuestData.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.view.FullQuestResult
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.questGame.QuestGame

sealed class QuestDiplomaViewResult : ViewResult<QuestDiplomaViewState> {

    class QuestResultLoaded(
        private val fullQuestResult: FullQuestResult,
    ) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            // Quest points come from the quest's own game list: maxScores 10 and 20 give
            // questTotalPoints 30, and userScores 7 and 15 give questUserPoints 22.
            val questTotalPoints =
                fullQuestResult.quest.games.sumOf { questGameInfo -> questGameInfo.maxScore }

            val questUserPoints =
                fullQuestResult.quest.games.sumOf { questGameInfo -> questGameInfo.userScore }

            // Sums the separately loaded games list rather than the quest's game info, so it can
            // differ from questUserPoints.
            val totalUserPoints =
                fullQuestResult.games.sumOf { questGame: QuestGame -> questGame.userScore }

            // Only a Finished progress carries a game time; any other progress shows zero seconds.
            val gameTime =
                (fullQuestResult.quest.progress as? QuestProgress.Finished)?.gameTime
                    ?: 0.seconds

            val questData = QuestData(
                questTitle = fullQuestResult.quest.name,
                userName = fullQuestResult.userName,
                questUserPoints = questUserPoints,
                questTotalPoints = questTotalPoints,
                totalUserPoints = totalUserPoints,
                questPhoto = fullQuestResult.quest.getPhoto(
                    ImageSize.MEDIUM,
                    noPhoto = Photo.Resource(R.drawable.no_photo)
                ),
                totalGameTime = gameTime
            )

            // Clears loading and error together, so an earlier Failure disappears once data
            // arrives.
            return lastState.copy(
                isLoading = false,
                showError = false,
                questData = questData
            )
        }
    }

    class NameLoaded(private val name: String) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            // If no quest data is loaded yet, questData stays null and the name is dropped; the
            // later load reads the name itself.
            return lastState.copy(
                questData = lastState.questData?.copy(userName = name)
            )
        }
    }

    object Loading : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                isLoading = true,
                showError = false,
            )
        }
    }


    object Failure : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                isLoading = false,
                showError = true,
            )
        }
    }

}

/*
 * Maps a stored index back to its QuestTaskType singleton by comparing it with each kind's own
 * index field.
 */
package pl.norririo.treespot.questCommon.questTask

import pl.norririo.treespot.questCommon.questTask.QuestTaskType.*

object QuestTaskTypeConverter {

    // For example, 13 returns Ar. Any value outside 1 to 14, including 0, throws a
    // RuntimeException.
    fun getQuestTypeByIndex(index: Int): QuestTaskType {
        return when (index) {
            Text.index -> Text
            Quiz.index -> Quiz
            Photo.index -> Photo
            Audio.index -> Audio
            YouTube.index -> YouTube
            Puzzle.index -> Puzzle
            Qr.index -> Qr
            MaskedPhoto.index -> MaskedPhoto
            Crossword.index -> Crossword
            FindPlace.index -> FindPlace
            ShortPhrases.index -> ShortPhrases
            MatchPhrases.index -> MatchPhrases
            Ar.index -> Ar
            Beacon.index -> Beacon
            else -> throw RuntimeException("Quest task type unknown. You should implement it!")
        }
    }
}

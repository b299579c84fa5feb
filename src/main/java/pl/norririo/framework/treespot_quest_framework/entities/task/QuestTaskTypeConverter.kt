/*
 * Maps a stored numeric index back to its QuestTaskType singleton, as the inverse of each object's
 * index.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

object QuestTaskTypeConverter {
    /**
     * Any index outside 1 to 14, including 0 or a negative number, throws RuntimeException. For
     * example, 4 returns Audio and 15 throws.
     */
    fun getQuestTypeByIndex(index: Int): QuestTaskType {
        return when (index) {
            1 -> QuestTaskType.Text
            2 -> QuestTaskType.Quiz
            3 -> QuestTaskType.Photo
            4 -> QuestTaskType.Audio
            5 -> QuestTaskType.YouTube
            6 -> QuestTaskType.Puzzle
            7 -> QuestTaskType.Qr
            8 -> QuestTaskType.MaskedPhoto
            9 -> QuestTaskType.Crossword
            10 -> QuestTaskType.FindPlace
            11 -> QuestTaskType.ShortPhrases
            12 -> QuestTaskType.MatchPhrases
            13 -> QuestTaskType.Ar
            14 -> QuestTaskType.Beacon
            else -> throw RuntimeException("Quest task type unknown. You should implement it!")
        }
    }
}

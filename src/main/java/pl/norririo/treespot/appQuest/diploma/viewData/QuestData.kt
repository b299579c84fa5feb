/*
 * Holds the figures shown on the diploma, built only by QuestResultLoaded and patched by
 * NameLoaded.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.library.photo_utils_library.Photo
import kotlin.time.Duration

data class QuestData(
    val questTitle: String,
    val userName: String,
    val questUserPoints: Int,
    val questTotalPoints: Int,
    val totalUserPoints: Int,
    val questPhoto: Photo,
    val totalGameTime: Duration,
)

/*
 * Holds shared TaskState templates for quest tasks. Their messages are resolved from string
 * resources when these top-level values are first initialized, and tasks report progress through
 * copies of them.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R

val downloadingQuestMediaTask = TaskState(
    message = TreespotApplication.getString(R.string.downloading_outdoor_games_media),
    isComplete = false
)


val gpxQuestTask = TaskState(
    message = TreespotApplication.getString(R.string.downloading_gpx_file),
    isComplete = false
)

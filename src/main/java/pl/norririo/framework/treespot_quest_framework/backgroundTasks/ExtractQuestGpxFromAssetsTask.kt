/*
 * Unpacks the bundled questGpx.zip asset into questGpx only once, using QuestGpxPreferences as a
 * persisted done flag.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import pl.norririo.framework.core.assets.Assets
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class ExtractQuestGpxFromAssetsTask : BackgroundTask(QuestTaskConstants.LOAD_GPX_FILES, true, false, false, false) {
    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val preferences = QuestGpxPreferences()
        if (preferences.gpxLoaded.not()) {
            Assets.unzipAssets(TreespotApplication.application, "questGpx.zip", "questGpx")
            // Set only after unzipAssets returns, so if extraction throws, the flag stays false
            // and extraction is tried again on the next run.
            preferences.gpxLoaded = true
        }
    }
}

/*
 * Background task, registered under the LOAD_GPX_FILES key, that calls Assets.unzipAssets only
 * while GpxPreferences reports the gpx data as not yet loaded, then marks it as loaded.
 */
package pl.norririo.framework.guide.backgroundTasks

import pl.norririo.framework.core.assets.Assets
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.treespot.coretreespotbridge.gpx.GpxPreferences

internal class ExtractGpxFromAssetsTask : BackgroundTask(
    TreespotTaskConstants.LOAD_GPX_FILES,
    true, false, false, false
) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {

        val preferences = GpxPreferences()

        // The flag is set only after unzipAssets returns, so if that call throws, the flag stays
        // false and the next run tries again.
        if(!preferences.gpxLoaded) {
            Assets.unzipAssets(TreespotApplication.application, "", "")
            preferences.gpxLoaded = true
        }
    }

}

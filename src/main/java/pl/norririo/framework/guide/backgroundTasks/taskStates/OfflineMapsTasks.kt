/*
 * Two shared TaskStates for offline map and elevation data downloads; both take their labels from
 * the application's resources and start with 0 and both flags false.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

internal val downloadingOfflineMapsTask = TaskState(TreespotApplication.application.getString(R.string.download_maps), 0, false, false)

internal val downloadingElevationDataTask = TaskState(TreespotApplication.application.getString(R.string.downloading_elevation_data), 0, false, false)

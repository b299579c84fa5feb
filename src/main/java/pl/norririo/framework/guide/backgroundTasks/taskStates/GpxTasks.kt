/*
 * Shared TaskState for gpx file downloads, built with 0, both flags false, and a label taken from
 * string resources.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

internal val gpxTask = TaskState(TreespotApplication.getString(R.string.downloading_gpx_file), 0, false, false)

/*
 * Shared TaskState for audio downloads, with its label read from string resources when this file's
 * properties are first initialized.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

internal val downloadingAudioTask = TaskState(TreespotApplication.getString(R.string.downloads_the_audio_file), 0, false, false)

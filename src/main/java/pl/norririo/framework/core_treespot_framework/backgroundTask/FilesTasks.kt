/*
 * Holds one shared task state for downloading images, labelled with the localized download_images
 * string read at initialization.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

val downloadingPhotoTask = TaskState(TreespotApplication.getString(R.string.download_images),0,false,false)

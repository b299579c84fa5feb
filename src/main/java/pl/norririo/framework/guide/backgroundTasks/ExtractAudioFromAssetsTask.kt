/*
 * Unpacks the bundled audio.zip asset into the audio folder once, guarded by the audioLoaded flag
 * in AudioPreferences. It reports no progress and never calls errorReceiver.
 */
package pl.norririo.framework.guide.backgroundTasks

import pl.norririo.framework.core.assets.Assets
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.audio.AudioPreferences
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import java.io.File

class ExtractAudioFromAssetsTask : BackgroundTask(TreespotTaskConstants.EXTRACT_AUDIO_FILES, true, false, false, false) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        with (AudioPreferences()) {
            // The flag is set only after the unzip returns, so if extraction throws it stays false
            // and a later run tries again.
            if (!audioLoaded) {
                val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)
                val audioFolder = File(fileProvider.path)
                // mkdir creates only the last path segment and its result is ignored, so an
                // existing folder is left as it is.
                audioFolder.mkdir()
                with("Rozpakowywanie zaszytego audio do folderu $audioFolder") {
                    // Writes the target folder to standard output.
                    println("AUDIO LOG $this")
                }
                Assets.unzipAssetsInto(TreespotApplication.application, "audio.zip", audioFolder)
                audioLoaded = true
            }
        }
    }
}

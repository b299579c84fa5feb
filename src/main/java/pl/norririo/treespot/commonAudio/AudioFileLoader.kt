/*
 * Picks the audio source for a URI: a local mp3 from the audio file provider, named after the
 * URI's last path segment, if it exists, otherwise the URI itself as a remote URL.
 */
package pl.norririo.treespot.commonAudio

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.audio_utils_library.Audio

object AudioFileLoader {
    fun loadAudio(uri: String): Audio {
        // For "a/b/track" the name is "track", so "track.mp3" is looked up.
        val name = uri.split("/").last()
        return if (TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)
                .exists("$name.mp3")
        ) {
            Audio.File("${TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO).getPath()}/$name.mp3")
        } else Audio.Url(uri)
    }
}

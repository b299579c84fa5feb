package pl.norririo.framework.guide.aboutApp

import java.io.File
import java.io.InputStream
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Images of the "about app" pages, kept in the app's files folder, where the page's web view
 * (based at that folder) finds them.
 */
object AboutAppImageDir {

    private val directory: File
        get() = TreespotApplication.application.filesDir

    fun saveImage(name: String, inputStream: InputStream, override: Boolean) {
        val file = File(directory, name)
        if (file.exists() && !override) {
            inputStream.close()
            return
        }
        file.parentFile?.mkdirs()
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}

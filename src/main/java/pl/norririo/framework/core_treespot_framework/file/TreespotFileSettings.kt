/*
 * Implements FileSettings by giving every FileType an internal-storage AndroidFileProvider rooted
 * at a relative directory named after the type.
 */
package pl.norririo.framework.core_treespot_framework.file

import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.AndroidFileProvider
import pl.norririo.library.file_manager_library.FileProvider

object TreespotFileSettings : FileSettings {

    override fun getFileProvider(fileType: FileType): FileProvider {
        // A new provider is created on each call rather than cached.
        return AndroidFileProvider.Internal(TreespotApplication.application, File(fileType.directoryName))
    }
}

/*
 * Builds a relative path string by joining a name onto a folder and dropping one leading slash.
 */
package pl.norririo.library.file_manager_library.utils

import java.io.File

object FileManagerUtil {

    fun getFileName(name: String, folder: File?): String {
        return if (folder != null && folder.name.isNotEmpty()) {
            val file = File(folder, name)
            val stringPath = file.path
            // Example: folder /docs with name a.txt gives /docs/a.txt, returned as docs/a.txt.
            return if (stringPath.isNotEmpty() && stringPath.first() == '/') {
                stringPath.substring(1)
            } else {
                stringPath
            }
        } else name
    }

}

/*
 * Manages folders under the app's private files directory and extracts a zip bundled in assets
 * into them. unzipAssets resolves or creates the target folder, then unzipAssetsInto streams each
 * entry to disk, creating parent folders as needed; an IOException ends extraction with no report.
 */
package pl.norririo.framework.core.assets

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object Assets {

    fun getDirPath(context: Context, directory: String): String {
        return getDir(context, directory).path
    }

    /**
     * Creates only the last path segment, so a nested name with missing parents stays uncreated;
     * unzipAssets therefore calls mkdirs afterwards.
     */
    private fun getDir(context: Context, directory: String): File {
        return File(context.filesDir, directory).also {
            if (!it.exists()) {
                it.mkdir()
            }
        }
    }

    fun unzipAssets(context: Context, zippedFileName: String, directoryName: String) {
        val directory = File(getDirPath(context, directoryName))
        directory.mkdirs()
        unzipAssetsInto(context, zippedFileName, directory)
    }

    fun unzipAssetsInto(
        context: Context,
        zippedFileName: String,
        outputFolder: File
    ) {
        if (!outputFolder.exists()) return
        val buffer = ByteArray(1024)
        try {
            val zis =
                ZipInputStream(context.assets.open(zippedFileName))
            var ze = zis.nextEntry
            while (ze != null) {
                val filePath = ze.name
                // Entry names are appended as-is, e.g. entry "img/a.png" with folder "/files/pack"
                // gives "/files/pack/img/a.png".
                val newFile = File(outputFolder.absolutePath + File.separator + filePath)
                if (ze!!.isDirectory) {
                    // A directory entry that is missing and cannot be created stops all remaining
                    // entries.
                    if (!newFile.exists() && !newFile.mkdirs()) break
                } else {
                    val parent = newFile.parentFile
                    parent.mkdirs()
                    val fos = FileOutputStream(newFile)
                    var len: Int
                    // Copies in 1024-byte chunks until read reports the entry's end.
                    while (zis.read(buffer).also { len = it } > 0) {
                        fos.write(buffer, 0, len)
                    }
                    fos.close()
                    zis.closeEntry()
                }
                ze = zis.nextEntry
            }
            zis.closeEntry()
            zis.close()
        } catch (ioe: IOException) {
            // Unzipping failures are silently ignored
        }
    }

    private val isExternalStorageWritable: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

}

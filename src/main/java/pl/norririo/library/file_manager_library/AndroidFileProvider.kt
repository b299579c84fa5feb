/*
 * Copies files into, finds and deletes files under one of four Android storage roots: app cache,
 * app files, app-specific external storage or shared external storage. Each subclass only chooses
 * the root and forwards to the protected helpers at the end. Those helpers join the root with the
 * relative name from FileManagerUtil.getFileName, built from the name and the optional
 * subdirectory. The root is looked up again on every call, so nothing is cached between calls.
 */
package pl.norririo.library.file_manager_library

import android.content.Context
import android.os.Environment

import java.io.File
import java.io.IOException

import pl.norririo.library.file_manager_library.utils.FileManagerUtil

sealed class AndroidFileProvider : FileProvider {

    /**
     * Every operation is rooted at context.cacheDir. When directory is given, it becomes the
     * folder part of each path.
     */
    class Cache(private val context: Context, private val directory: File? = null) :
        AndroidFileProvider() {
        override fun getPath(): String = getPath(context.cacheDir, directory)
        override fun moveFile(name: String, fileToSave: File, override: Boolean): Boolean =
            save(context.cacheDir, name, directory, fileToSave, override)

        override fun delete(name: String): Boolean = delete(context.cacheDir, name, directory)
        override fun get(name: String): File? = get(context.cacheDir, name, directory)
        override fun exists(name: String): Boolean = exists(context.cacheDir, name, directory)
    }

    /**
     * Same as Cache but rooted at context.filesDir.
     */
    class Internal(private val context: Context, private val directory: File? = null) :
        AndroidFileProvider() {
        override fun getPath(): String = getPath(context.filesDir, directory)
        override fun moveFile(name: String, fileToSave: File, override: Boolean): Boolean =
            save(context.filesDir, name, directory, fileToSave, override)

        override fun delete(name: String): Boolean = delete(context.filesDir, name, directory)
        override fun get(name: String): File? = get(context.filesDir, name, directory)
        override fun exists(name: String): Boolean = exists(context.filesDir, name, directory)
    }

    /**
     * With preferSD, operations use the second entry of getExternalFilesDirs when there are two or
     * more, otherwise the first. Without preferSD they use the primary external files dir, and
     * `!!` throws if that is null.
     */
    class PrivateExternal(
        private val context: Context,
        private val preferSD: Boolean,
        private val directory: File? = null
    ) : AndroidFileProvider() {
        override fun getPath(): String =
            getPath(context.getExternalFilesDir(null)!!, directory)

        override fun moveFile(name: String, fileToSave: File, override: Boolean): Boolean {

            return if (preferSD) {
                val availableStorage = context.getExternalFilesDirs(null)
                // takeIf yields null for a size of 0 or 1, so the elvis branch runs. For size 2,
                // index 1 is used. Because save returns a non-null Boolean, a failed save here
                // never falls through to index 0.
                availableStorage.size.takeIf { it > 1 }?.let {
                    save(availableStorage[1], name, directory, fileToSave, override)
                }
                    ?: save(availableStorage[0], name, directory, fileToSave, override)
            } else {
                save(context.getExternalFilesDir(null)!!, name, directory, fileToSave, override)
            }
        }

        override fun delete(name: String): Boolean {

            // Picks the directory exactly as moveFile does, so a file saved with preferSD is
            // deleted from the same place.
            return if (preferSD) {
                val availableStorage = context.getExternalFilesDirs(null)
                availableStorage.size.takeIf { it > 1 }?.let {
                    delete(availableStorage[1], name, directory)

                } ?: delete(availableStorage[0], name, directory)
            } else {
                delete(context.getExternalFilesDir(null)!!, name, directory)
            }
        }

        override fun get(name: String): File? {

            return if (preferSD) {
                val availableStorage = context.getExternalFilesDirs(null)
                // Same choice as moveFile written as if/else: more than one entry selects the
                // second directory.
                if (availableStorage.size > 1) {
                    get(availableStorage[1], name, directory)
                } else {
                    get(availableStorage[0], name, directory)
                }
            } else {
                get(context.getExternalFilesDir(null)!!, name, directory)
            }
        }

        override fun exists(name: String): Boolean {
            return if (preferSD) {
                val availableStorage = context.getExternalFilesDirs(null)
                availableStorage.size.takeIf { it > 1 }?.let {
                    exists(availableStorage[1], name, directory)

                } ?: exists(availableStorage[0], name, directory)
            } else {
                exists(context.getExternalFilesDir(null)!!, name, directory)
            }
        }
    }

    /**
     * Uses the shared external storage root from Environment, so it needs no Context. Paths lie
     * outside the app's own directories.
     */
    class GlobalExternal(private val directory: File? = null) : AndroidFileProvider() {
        override fun getPath(): String = getPath(Environment.getExternalStorageDirectory(), directory)
        override fun moveFile(name: String, fileToSave: File, override: Boolean): Boolean =
            save(
                Environment.getExternalStorageDirectory(),
                name,
                directory,
                fileToSave,
                override
            )

        override fun delete(name: String): Boolean = delete(Environment.getExternalStorageDirectory(), name, directory)
        override fun get(name: String): File? = get(Environment.getExternalStorageDirectory(), name, directory)
        override fun exists(name: String): Boolean =
            exists(Environment.getExternalStorageDirectory(), name, directory)
    }

    /**
     * Copies rather than moves, so the source stays in place. With override false, copyTo throws
     * when the target exists. That exception, like any other IOException, becomes false, while
     * other exceptions propagate.
     */
    protected fun save(
        storageFolder: File,
        name: String,
        folder: File?,
        file: File,
        override: Boolean
    ): Boolean {
        return try {
            file.copyTo(File(storageFolder, FileManagerUtil.getFileName(name, folder)), override)
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Returns false both when nothing exists at the target and when File.delete fails, as it does
     * for a non-empty directory.
     */
    protected fun delete(storageFolder: File, name: String, folder: File?): Boolean {
        val file = File(storageFolder, FileManagerUtil.getFileName(name, folder))
        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }

    /**
     * Returns the resolved File only if something exists there, which may be a directory as well
     * as a regular file.
     */
    protected fun get(storageFolder: File, name: String, folder: File?): File? {
        val file = File(storageFolder, FileManagerUtil.getFileName(name, folder))
        return if (!file.exists()) {
            null
        } else {
            file
        }
    }

    /**
     * Builds a directory path without any file name. Root /cache with folder img gives /cache/img,
     * and a null folder gives the root's absolute path.
     */
    protected fun getPath(storageFolder: File, folder: File?) =
        folder?.let {
            File(storageFolder.absolutePath, it.path).absolutePath
        } ?: storageFolder.absolutePath

    protected fun exists(storageFolder: File, name: String, folder: File?): Boolean {
        return File(storageFolder, FileManagerUtil.getFileName(name, folder)).exists()
    }
}

package pl.norririo.library.file_manager_library

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * Brings files to a temporary place in the app's cache folder, from where a [FileProvider]
 * moves them where they are kept. Both loaders block: call them off the main thread.
 */
sealed class FileLoader(context: Context, private val tempFolderName: String) {

    private val cacheDir: File = context.cacheDir

    /** @return the loaded file, or null when it could not be loaded */
    abstract fun load(name: String): File?

    protected fun newTempFolder(): File =
        File(cacheDir, tempFolderName).apply { mkdirs() }

    /** Downloads files from URLs. */
    class OnlineLoader(
        context: Context,
        private val connectTimeoutMillis: Int = 15_000,
        private val readTimeoutMillis: Int = 60_000,
    ) : FileLoader(context, "file_loader_online") {

        /** Downloads [name], a URL, following redirects; null when the server does not answer with 2xx. */
        override fun load(name: String): File? {
            var target: File? = null
            return try {
                var url = URL(name)
                var connection = open(url)
                var redirects = 0
                while (connection.responseCode in 300..399 && redirects < MAX_REDIRECTS) {
                    val location = connection.getHeaderField("Location") ?: break
                    connection.disconnect()
                    url = URL(url, location)
                    connection = open(url)
                    redirects++
                }
                if (connection.responseCode !in 200..299) {
                    connection.disconnect()
                    return null
                }
                val file = File.createTempFile("download", null, newTempFolder())
                target = file
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                connection.disconnect()
                file
            } catch (e: IOException) {
                target?.delete()
                null
            }
        }

        private fun open(url: URL): HttpURLConnection =
            (url.openConnection() as HttpURLConnection).apply {
                connectTimeout = connectTimeoutMillis
                readTimeout = readTimeoutMillis
                instanceFollowRedirects = true
            }

        private companion object {
            const val MAX_REDIRECTS = 5
        }
    }

    /** Reads files from the app's assets, in [directory] (a path inside the assets). */
    class AssetsLoader(
        private val context: Context,
        private val directory: File,
    ) : FileLoader(context, "file_loader_assets") {

        /** Copies the asset [name] of [directory] to a temporary file; null when there is no such asset. */
        override fun load(name: String): File? = try {
            context.assets.open(File(directory, name).path).use { input ->
                File(newTempFolder(), name).also { file -> file.outputStream().use { input.copyTo(it) } }
            }
        } catch (e: IOException) {
            null
        }

        /**
         * Unpacks every `.zip` asset of [directory] and returns the files they hold (folders inside
         * the archives are flattened: each file keeps only its own name).
         */
        fun loadFromZip(): List<File> {
            val zips = context.assets.list(directory.path).orEmpty().filter { it.endsWith(".zip", ignoreCase = true) }
            val folder = newTempFolder()
            return zips.flatMap { zipName ->
                context.assets.open(File(directory, zipName).path).use { input -> unzip(ZipInputStream(input), folder) }
            }
        }

        private fun unzip(zip: ZipInputStream, folder: File): List<File> {
            val files = mutableListOf<File>()
            while (true) {
                val entry = zip.nextEntry ?: break
                if (!entry.isDirectory) {
                    val file = File(folder, File(entry.name).name)
                    file.outputStream().use { zip.copyTo(it) }
                    files += file
                }
                zip.closeEntry()
            }
            return files
        }
    }
}

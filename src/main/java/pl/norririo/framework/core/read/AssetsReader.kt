/*
 * Loads bundled asset files as whole text, as an open stream, or as a Moshi-parsed object built
 * from that text.
 */
package pl.norririo.framework.core.read

import android.content.res.AssetManager
import com.squareup.moshi.Moshi
import java.io.InputStream

class AssetsReader(private val assets: AssetManager) {

    fun read(fileName: String): String {
        return assets.open(fileName).use {
            it.reader().readText()
        }
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    fun openStream(fileName: String): InputStream = assets.open(fileName)

    inline fun <reified T> readFromJson(fileName: String): T? = try {
        val jsonString = read(fileName)
        Moshi.Builder().build().adapter(T::class.java).fromJson(jsonString)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        null
    }
}

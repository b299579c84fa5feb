/*
 * Android and Retrofit helpers: a connectivity check, rounded image display, reading an asset into
 * text, and three ways to run a Retrofit call and fold its outcome into ResponseModel or
 * ResponseState. The call helpers use execute, so they block the calling thread. They turn both
 * unsuccessful responses and thrown errors into a failure value instead of letting them escape.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.util.Locale
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.state.ResponseModel
import pl.norririo.library.state.ResponseState
import retrofit2.Call

fun Context.checkInternetConnection(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // With no active network the info is null, which yields false.
    return networkInfo?.isConnectedOrConnecting ?: false
}

fun ImageView.setRoundedImageBitmap(bitmap: Bitmap?, cornerRadius: Float) {
    if (bitmap == null) return
    val roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
    roundedDrawable.cornerRadius = cornerRadius
    setImageDrawable(roundedDrawable)
}

private fun createString(reader: BufferedReader): String {
    val sb = StringBuilder()
    // The text always starts with a newline and ends every line with one, so an asset with lines a
    // and b becomes "\na\nb\n".
    sb.append("\n")
    reader.lineSequence().forEach { line ->
        sb.append(line).append("\n")
    }
    return sb.toString()
}

fun AssetManager.getFileAsString(fileName: String): String {
    val reader = BufferedInputStream(this.open(fileName)).reader()
    // The reader is reused if it is already buffered and wrapped otherwise.
    return createString(reader as? BufferedReader ?: BufferedReader(reader))
}

fun <T, R> Call<T>.executeAsResponseModel(mapper: (T) -> ResponseModel<R>): ResponseModel<R> =
    try {
        val response = execute()
        if (response.isSuccessful) {
            // A successful response with a null body makes !! throw, and the catch below turns
            // that into a Failure. Mapper exceptions are caught the same way.
            val body = response.body()!!
            mapper(body)
        } else {
            ResponseModel.Failure(Throwable("Response error ${response.code()}"))
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        ResponseModel.Failure(t)
    }

fun <T> Call<T>.executeAsResponseModel(): ResponseModel<T> =
    try {
        val response = execute()
        if (response.isSuccessful) {
            ResponseModel.Success(response.body()!!)
        } else {
            ResponseModel.Failure(Throwable("Response error ${response.code()}"))
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        ResponseModel.Failure(t)
    }

/**
 * baseUrl is joined with no separator, so it needs its own trailing slash: base "x/" with id 7
 * gives "x/qr/7".
 */
fun generateNoSlugItemUrl(itemId: Int, baseUrl: String) = "${baseUrl}qr/$itemId"

fun <T> Call<T>.executeAsResponseState(): ResponseState =
    try {
        val response = execute()
        if (response.isSuccessful) {
            ResponseState.SUCCESS
        } else {
            ResponseState.FAILURE("Response error ${response.code()}")
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        // Falls back to the exception's string form when it has no localized message.
        ResponseState.FAILURE(t.localizedMessage ?: t.toString())
    }

/**
 * The !! throws when fromCode gives null for this locale's language code.
 */
fun Locale.loadLanguage() = Language.fromCode(this.language)!!

/*
 * Extension functions that save a Bitmap as a cached JPEG exposed through a FileProvider Uri,
 * produce rotated or scaled versions of it, or compress it to a File or stream. The transforms
 * return whatever Bitmap.createBitmap or createScaledBitmap builds, with filtering on.
 */
package pl.norririo.library.android_utils_library.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Writes the image as a JPEG at quality 90 to cacheDir/images/<fileName>.jpg, replacing any
 * earlier file of that name, and returns its content Uri. The authority must match a FileProvider
 * that is configured for that cache path. Only an IOException is caught, and it makes the function
 * return null.
 */
fun Bitmap.saveToCache(context : Context, authority : String, fileName : String = "shared_image") : Uri?{
    val imagesFolder = File(context.cacheDir, "images")
    var uri: Uri? = null
    try {
        imagesFolder.mkdirs()

        val file = File(imagesFolder, "${fileName}.jpg")
        val stream = FileOutputStream(file)
        this.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        stream.flush()
        stream.close()
        uri = FileProvider.getUriForFile(context, authority, file)
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return uri
}

/**
 * Applies one factor to both axes.
 */
fun Bitmap.scaleAndRotate(rotation : Float, scale : Float) = scaleAndRotate(rotation, scale, scale)

fun Bitmap.scaleAndRotate(rotation : Float, scaleX : Float, scaleY : Float): Bitmap {
    val matrix = Matrix()
    // The rotation is applied before the scale. An angle that is not a multiple of 90 degrees
    // enlarges the output to the rotated bounds: a 100x100 bitmap rotated 45 degrees becomes
    // roughly 141x141 before scaling.
    matrix.postRotate(rotation)
    matrix.postScale(scaleX, scaleY)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Bitmap.scale(width : Int, height : Int): Bitmap{
    return Bitmap.createScaledBitmap(this, width, height, true)
}

fun Bitmap.rotate(rotation : Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(rotation)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Writes through a buffered stream, which truncates any existing content in newFile, and returns
 * the same File object.
 */
fun Bitmap.compressAndSaveToFile(format : Bitmap.CompressFormat, quality : Int, newFile: File): File {
    val outputStream = BufferedOutputStream(FileOutputStream(newFile))
    this.compress(format, quality, outputStream)
    outputStream.flush()
    outputStream.close()
    newFile.createNewFile()
    return newFile
}

fun Bitmap.compressAndSaveToStream(format: Bitmap.CompressFormat, quality: Int, stream: OutputStream, closeStream : Boolean = true): OutputStream {
    this.compress(format, quality, stream)
    // When closeStream is false, the stream is neither flushed nor closed, so the caller can keep
    // writing to it. The same stream is returned in both cases.
    if(closeStream) {
        stream.flush()
        stream.close()
    }
    return stream
}

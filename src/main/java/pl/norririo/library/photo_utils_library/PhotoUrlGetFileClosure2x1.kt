/*
 * Bridges a Glide file request to a coroutine: attached as the listener of a RequestBuilder<File>,
 * it hands the outcome of the load back to the suspended caller through the stored continuation.
 */
package pl.norririo.library.photo_utils_library

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes with the loaded file or null, then detaches itself from the request
class PhotoUrlGetFileClosure2x1(
    private val continuation: Continuation<File?>,
    private val load: RequestBuilder<File>
) : RequestListener<File> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<File>?,
        isFirstResource: Boolean
    ): Boolean {
        // Failure is reported as null rather than thrown, so callers have to check the result.
        continuation.resume(null)
        // Clearing the listener keeps later requests built from the same builder from calling this
        // instance and its already resumed continuation.
        load.listener(null)
        return false
    }

    override fun onResourceReady(
        resource: File?,
        model: Any?,
        target: Target<File>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        continuation.resume(resource)
        load.listener(null)
        return false
    }
}

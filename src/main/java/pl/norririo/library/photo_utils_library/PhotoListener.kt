/*
 * Callback that receives either the loaded bitmap, which may be null, or the failure.
 */
package pl.norririo.library.photo_utils_library

import android.graphics.Bitmap

interface PhotoListener {
    fun onLoadingSuccess(photo: Bitmap?)
    fun onLoadingFailed(t: Throwable)
}

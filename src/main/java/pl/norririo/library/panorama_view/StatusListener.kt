/*
 * Receives the loaded drawable on success, or notice that loading failed.
 */
package pl.norririo.library.panorama_view

import android.graphics.drawable.Drawable

interface StatusListener {

    fun onSuccess(drawable: Drawable)

    fun onError()
}

/*
 * Base for Google Maps info window adapters that fill an ImageView with a Glide bitmap load from a
 * file or a URL. Subclasses build their views with layoutInflater. Both loaders center-crop, cache
 * on disk in every form, and attach a listener that reopens the marker's info window once a bitmap
 * arrives from anywhere but the memory cache. The map draws an info window as a static image, so
 * an image that finishes loading later shows only after the window is reopened.
 */
package library.admistad.pl.map_library.Marker

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.LayoutInflater
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import java.io.File

abstract class ImageInfoWindowAdapter(val context: Context) : GoogleMap.InfoWindowAdapter {
    protected val layoutInflater: LayoutInflater

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    fun loadImageFromFile(file: File, target: ImageView, marker: Marker) {
        val options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide
            .with(context)
            .asBitmap()
            .load(file)
            .apply(options)
            .let { getListener(it, marker) }
            .into(target)
    }

    fun loadImageFromUrl(url: String, target: ImageView, marker: Marker) {
        val options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(options)
            .let { getListener(it, marker) }
            .into(target)
    }

    fun getListener(requestBuilder: RequestBuilder<Bitmap>, marker: Marker): RequestBuilder<Bitmap> {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread, where showInfoWindow is then posted.
        val handler = Handler()
        return requestBuilder
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean): Boolean {
                    // Returning false lets Glide handle the failure on the target as usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean): Boolean {
                    // Skipping memory-cache hits prevents a loop. Reopening calls the adapter
                    // again, and its new load then comes from memory, so without this check every
                    // load would trigger another reopen.
                    if (dataSource != DataSource.MEMORY_CACHE) {
                        handler.post { marker.showInfoWindow() }
                    }
                    // Returning false lets Glide still set the bitmap into the target ImageView.
                    return false
                }
            })
    }
}

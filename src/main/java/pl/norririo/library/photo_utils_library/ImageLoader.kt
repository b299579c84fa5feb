/*
 * Wraps Glide image loading behind the PhotoRequest interface, with the request scoped either to a
 * View or to a Context. Each load call runs the caller's lambda on a Glide RequestManager, applies
 * full disk caching through execute, and returns an object that holds that one RequestBuilder. The
 * chained PhotoRequest methods adjust that builder with cache, error, crossfade, placeholder and
 * listener options. loadInto or get then starts the request, so options must be set before either
 * is called. The extension helpers at the bottom turn PhotoRequest settings into Glide request
 * options.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object ImageLoader {

    /**
     * Glide.with(view) ties the request to the lifecycle of the screen that holds the view, so
     * Glide clears it when that screen is destroyed.
     */
    fun load(view: View, load: RequestManager.() -> RequestBuilder<Drawable>): PhotoRequest =
        object : PhotoRequest {

            // Built once when the PhotoRequest object is created. Every later chained call adjusts
            // this same builder, and the caller's lambda picks what is loaded.
            val glide: RequestBuilder<Drawable> = Glide.with(view).execute(load)

            override fun loadInto(imageView: ImageView) {
                glide.into(imageView)
            }

            // The PhotoCacheStrategy is mapped to a Glide DiskCacheStrategy and applied after the
            // default set in execute, so it takes the place of caching everything.
            override fun cacheStrategy(photoCacheStrategy: PhotoCacheStrategy): PhotoRequest = apply {
                glide.addRequestOptions(photoCacheStrategy.toGlideCacheStrategy())
            }

            // addError ignores a resource id of zero or below, and then no error drawable is set.
            override fun errorRes(errorRes: Int): PhotoRequest = apply {
                glide.addRequestOptions(errorRes)
            }

            override fun addTransition(): PhotoRequest = apply {
                // Passing true always turns on the crossfade between the placeholder or previous
                // image and the loaded one.
                glide.addTransition(true)
            }

            override fun addListener(photoListener: PhotoListener): PhotoRequest = apply {
                glide.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Reports the last root cause that Glide collected. When Glide gives no
                        // exception, or an empty cause list, an IllegalStateException without a
                        // message is passed instead.
                        photoListener.onLoadingFailed(e?.causes?.lastOrNull() ?: IllegalStateException())
                        // Returning false lets Glide go on with its own failure handling, such as
                        // showing the error drawable on the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Only bitmap-backed drawables yield a Bitmap. Any other Drawable, such as
                        // an animated GIF, is reported as a success with null.
                        photoListener.onLoadingSuccess((resource as? BitmapDrawable)?.bitmap)
                        return false
                    }
                })
            }

            override fun addPlaceholder(placeholderRes: Int) = apply {
                // Placeholder ids of zero or below are skipped. Otherwise the resource is loaded
                // as a center-cropped thumbnail request, shown until the main image arrives.
                glide.addPlaceholder(view, placeholderRes)
            }

            // Resumes with null when loading fails
            override suspend fun get(): Bitmap? = suspendCancellableCoroutine { continuation ->
                glide.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The isActive check stops the continuation from being resumed after the
                        // coroutine was cancelled or already resumed; a second resume would throw.
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                        // Returning false keeps Glide's normal failure path for the submitted
                        // future target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (continuation.isActive) {
                            // submit() with no size loads into a future target at the image's
                            // original size, so the bitmap is not scaled to fit any view.
                            continuation.resume((resource as? BitmapDrawable)?.bitmap)
                        }
                        return false
                    }
                }).submit()
            }
        }

    /**
     * Same contract as the View overload, but the request follows the given Context, so with an
     * application context no screen clears it.
     */
    fun load(context: Context, load: RequestManager.() -> RequestBuilder<Drawable>): PhotoRequest =
        object : PhotoRequest {
            val glide: RequestBuilder<Drawable> = Glide.with(context).execute(load)
            override fun loadInto(imageView: ImageView) {
                glide.into(imageView)
            }

            override fun cacheStrategy(photoCacheStrategy: PhotoCacheStrategy): PhotoRequest = apply {
                glide.addRequestOptions(photoCacheStrategy.toGlideCacheStrategy())
            }

            override fun errorRes(errorRes: Int): PhotoRequest = apply {
                glide.addRequestOptions(errorRes)
            }

            override fun addTransition(): PhotoRequest = apply {
                glide.addTransition(true)
            }

            override fun addListener(photoListener: PhotoListener): PhotoRequest = apply {
                glide.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        photoListener.onLoadingFailed(e?.causes?.lastOrNull() ?: IllegalStateException())
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        photoListener.onLoadingSuccess((resource as? BitmapDrawable)?.bitmap)
                        return false
                    }
                })
            }

            override fun addPlaceholder(placeholderRes: Int) = apply {
                // The thumbnail is loaded through the same Context as the main request, so both
                // share one lifecycle.
                glide.addPlaceholder(context, placeholderRes)
            }

            // Resumes with null when loading fails
            override suspend fun get(): Bitmap? = suspendCancellableCoroutine { continuation ->
                glide.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (continuation.isActive) {
                            continuation.resume((resource as? BitmapDrawable)?.bitmap)
                        }
                        return false
                    }
                }).submit()
            }
        }

    /**
     * Returns the same builder so calls can be chained. The given options merge into the builder's
     * options, and the later disk cache setting wins.
     */
    fun RequestBuilder<Drawable>.addRequestOptions(diskCacheStrategy: DiskCacheStrategy) = apply {
        apply(RequestOptions().diskCacheStrategy(diskCacheStrategy))
    }

    /**
     * The error drawable is applied only when addError sets one. For example, errorRes 0 applies
     * empty options and changes nothing.
     */
    fun RequestBuilder<Drawable>.addRequestOptions(errorRes: Int) = apply {
        apply(addError(RequestOptions(), errorRes))
    }

    fun RequestBuilder<Drawable>.addTransition(crossFade: Boolean) = apply {
        // Only true adds the crossfade; false leaves the builder untouched.
        if (crossFade) {
            transition(DrawableTransitionOptions.withCrossFade())
        }
    }

    private fun RequestBuilder<Drawable>.addPlaceholder(context: Context, placeholderRes: Int) = apply {
        // Example: placeholderRes 0 means no placeholder, and the builder is returned unchanged.
        if (placeholderRes > 0) {
            val thumbnailRequest = Glide
                .with(context)
                .load(placeholderRes)
                .apply(RequestOptions().centerCrop())
            // Glide shows the thumbnail while the full request runs and drops it once the main
            // image is ready.
            thumbnail(thumbnailRequest)
        }
    }

    /**
     * Same as the Context version, but the thumbnail request follows the view's lifecycle, like
     * the main request built in the View overload of load.
     */
    private fun RequestBuilder<Drawable>.addPlaceholder(view: View, placeholderRes: Int) = apply {
        if (placeholderRes > 0) {
            val thumbnailRequest = Glide
                .with(view)
                .load(placeholderRes)
                .apply(RequestOptions().centerCrop())
            thumbnail(thumbnailRequest)
        }
    }

    /**
     * Changes and returns the given RequestOptions. For errorRes 0 or below, the options come back
     * with no error drawable set.
     */
    private fun addError(requestOptions: RequestOptions, errorRes: Int) =
        requestOptions.apply {
            if (errorRes > 0) {
                this.error(errorRes)
            }
        }
}

// Every request caches all data on disk by default
private fun RequestManager.execute(load: RequestManager.() -> RequestBuilder<Drawable>) =
    load.invoke(this)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))

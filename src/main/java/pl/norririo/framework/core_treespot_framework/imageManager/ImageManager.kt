package pl.norririo.framework.core_treespot_framework.imageManager

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import io.reactivex.Single
import java.io.File
import java.util.concurrent.ExecutionException
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**Loads, downloads and caches the app's images through Glide.*/
class ImageManager(
    private val placeHolderDrawable: Int,
    private val errorDrawable: Int
) {

    private val context: Context
        get() = TreespotApplication.application

    /**Shows the icon of the category in [imageView].*/
    fun loadCategoryIcon(categoryId: Int, imageView: ImageView) {
        Glide.with(imageView)
            .load(UrlProvider.getCategoryIconUrl(categoryId, TreespotApplication.settings.defaultCategoryIconSize))
            .placeholder(placeHolderDrawable)
            .error(errorDrawable)
            .into(imageView)
    }

    /**Loads the map marker of the category; blocks, so call it off the main thread. Throws Glide's error when it fails.*/
    fun loadCategoryMarker(categoryId: Int): Bitmap? = unwrap {
        Glide.with(context)
            .asBitmap()
            .load(UrlProvider.getCategoryMarkerUrl(categoryId, TreespotApplication.settings.defaultMarkerIconSize))
            .submit()
            .get()
    }

    /**Loads the image at [url] as a bitmap.*/
    fun download(url: String): Single<Bitmap> = Single.fromCallable {
        unwrap { Glide.with(context).asBitmap().load(url).submit().get() }
    }

    /**Downloads the image at [url] into Glide's disk cache, giving the cached file.*/
    fun downloadOnly(url: String): Single<File> = Single.fromCallable {
        unwrap { Glide.with(context).downloadOnly().load(url).submit().get() }
    }

    /**Downloads the image at [url] into Glide's disk cache; blocks. Returns whether it succeeded.*/
    fun downloadToCache(url: String): Boolean = try {
        Glide.with(context).downloadOnly().load(url).submit().get()
        true
    } catch (e: ExecutionException) {
        false
    }

    /**Checks, without going to the network, whether the image at [url] is in Glide's disk cache; blocks.*/
    fun isInCache(url: String): Boolean = try {
        Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get()
        true
    } catch (e: ExecutionException) {
        false
    }

    // Glide's futures wrap the load failure; hand the cause on as it is
    private fun <T> unwrap(block: () -> T): T = try {
        block()
    } catch (e: ExecutionException) {
        throw e.cause ?: e
    }
}

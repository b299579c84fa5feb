/*
 * Builds the custom map info window for a quest game marker. One view is inflated lazily and
 * reused for every marker. getInfoWindow fills in the game name and starts an asynchronous Glide
 * bitmap load of the game's small picture. prepareListener attaches callbacks that put the bitmap
 * or a placeholder into the image and call marker.showInfoWindow, so the map draws the window
 * again with the picture.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.util.ApplicationCache
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestGameInfoWindowAdapter(context: Context): AbstractClusterInfoAdapter<QuestGameMarker>(context) {

    /**
     * A single cached view is shared by all markers, so each call overwrites what the previous
     * marker bound.
     */
    private var view: View? = null

    override fun getInfoWindow(marker: Marker, item: QuestGameMarker?): View? {
        // The view is inflated only on the first call, and later calls reuse it.
        view?: run {
            view = layoutInflater.inflate(R.layout.quest_info_window, null)
        }
        view?.let { view ->
            if (item != null) {
                view.findViewById<TextView>(R.id.game_name)?.apply {
                    text = item.questGame.name
                }
                val options: RequestOptions = RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                val url = UrlProvider.getQuestGamePictureUrl(item.questGame.id, ImageSize.SMALL)
                val requestBuilder = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                // submit() starts the load without attaching it to the ImageView. The result
                // reaches the view only through the listener callbacks.
                view.findViewById<ImageView>(R.id.game_photo)?.apply {
                    val settings = TreespotApplication.settings
                    prepareListener(url,
                            settings.placeHolderDrawable,
                            requestBuilder,
                            marker,
                            this).
                            submit()
                }
            }
            return view
        } ?: run {
            return view
        }
    }

    /**
     * Always returns null, so the window's content comes only from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker, itemFromMarker: QuestGameMarker?): View? {
        return null
    }

    private fun prepareListener(
            url: String,
            placeholder: Int,
            requestBuilder: RequestBuilder<Bitmap>,
            marker: Marker,
            image: ImageView): RequestBuilder<Bitmap> {
        // Created on the calling thread, so the posted image update and the re-show run on that
        // thread's looper.
        val handler = Handler()
        return requestBuilder.listener(object : RequestListener<Bitmap> {
            // Falls back to the placeholder only the first time a given url fails.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                val cache = ApplicationCache()
                // Each showInfoWindow calls getInfoWindow again and retries the load. Without this
                // guard, a URL that keeps failing would show the window again on every failure,
                // over and over.
                if(!cache.contains(url)) {
                    cache.add(url)
                    image.setImageResource(placeholder)
                    marker.showInfoWindow()
                }
                // Returning false lets Glide go on with its normal failure handling.
                return false
            }

            // Re-shows the info window so it is redrawn with the freshly loaded image.
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // After a re-show, the repeated request for the same URL is served from the memory
                // cache. Skipping that case stops an endless cycle of loading and showing the
                // window again.
                if (dataSource != DataSource.MEMORY_CACHE) {
                    handler.post({
                        image.setImageBitmap(resource)
                        marker.showInfoWindow()
                    })
                }
                return false
            }
        })
    }
}

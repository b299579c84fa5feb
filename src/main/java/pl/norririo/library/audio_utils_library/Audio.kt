/*
 * Models a playable audio source in one of four forms: a remote URL, a local file path, a raw
 * resource id or an asset file name. The sealed class is both serializable and parcelable, so it
 * can be stored or passed between components. Each variant gives a cheap validity check and builds
 * an ExoPlayer progressive MediaSource. File and Resource open their data source inside
 * getMediaSource, so read errors surface there as exceptions, while Url and Assets leave opening
 * to the player.
 */
package pl.norririo.library.audio_utils_library

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class Audio: Parcelable {

    @Serializable
    @Parcelize
    data class Url(val url: String): Audio() {
        override fun isValid(): Boolean {
            // Only rejects an empty string; a malformed URL passes and fails later, during
            // playback.
            return url.isNotEmpty()
        }

        override fun getMediaSource(context: Context): MediaSource {
            val dataSourceFactory = DefaultHttpDataSource.Factory()

            return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource( MediaItem.fromUri(url) )
        }

    }
    @Serializable
    @Parcelize
    data class File(private val filePath: String): Audio() {
        constructor(file: java.io.File): this(filePath = file.path)

        /**
         * A new java.io.File is built from the stored path on every access, so only the path
         * string is serialized or parcelled.
         */
        val file: java.io.File
            get() = java.io.File(filePath)

        override fun isValid(): Boolean {
            // Checked at call time, so the file can still disappear before getMediaSource runs.
            return file.exists()
        }

        @Throws(FileDataSource.FileDataSourceException::class)
        override fun getMediaSource(context: Context): MediaSource {
            val dataSource = FileDataSource()
            // Opening here throws FileDataSourceException for an unreadable file and sets
            // dataSource.uri, which the !! below depends on; the factory then returns this same
            // open instance.
            dataSource.open(DataSpec(Uri.fromFile(file)))

            val factory = DataSource.Factory { dataSource }
            return ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory())
                .createMediaSource( MediaItem.fromUri(dataSource.uri!!) )
        }

    }
    @Serializable
    @Parcelize
    data class Resource(val resource: Int): Audio() {
        override fun isValid(): Boolean {
            // Resource ids are positive, so 0 or a negative value counts as no resource.
            return resource > 0
        }

        @Throws(RawResourceDataSource.RawResourceDataSourceException::class)
        override fun getMediaSource(context: Context): MediaSource {
            val uri = RawResourceDataSource.buildRawResourceUri(resource)
            val dataSource = RawResourceDataSource(context)
            // Same pattern as File: opening sets uri for the !! and throws if the resource is
            // missing.
            dataSource.open(DataSpec(uri))

            val factory = DataSource.Factory { dataSource }
            return ProgressiveMediaSource.Factory(factory)
                .createMediaSource( MediaItem.fromUri(dataSource.uri!!) )
        }

    }
    @Serializable
    @Parcelize
    data class Assets(val fileName: String): Audio() {
        override fun isValid(): Boolean {
            // Whether the asset exists is not checked here; a missing asset fails only when the
            // player reads it.
            return fileName.isNotEmpty()
        }

        override fun getMediaSource(context: Context): MediaSource {
            val assetDataSource = AssetDataSource(context)
            val factory = DataSource.Factory { assetDataSource }
            return ProgressiveMediaSource.Factory(factory)
                .createMediaSource( MediaItem.fromUri("assets:///$fileName") )
        }
    }

    abstract fun isValid(): Boolean

    @Throws(
        FileDataSource.FileDataSourceException::class,
        RawResourceDataSource.RawResourceDataSourceException::class
    )
    abstract fun getMediaSource(context: Context): MediaSource
}

/*
 * Builds Google Maps tile overlay options for the standard and cycle OSM providers, both caching
 * under the same directory. Each instance keeps one lazily created options object per kind and
 * reuses it on later calls. The companion factories wrap the provider in CanvasTileProvider on
 * screens denser than 2.5 and give every overlay the same negative z-index.
 */
package library.admistad.pl.map_library.TileProvider.OsmProvider

import android.content.Context

import com.google.android.gms.maps.model.TileOverlayOptions

class OsmTileCreator(private val context: Context, private val directory: String) {

    private var tileProvider : TileOverlayOptions? = null
    private var cycleProvider : TileOverlayOptions? = null
    /**
     * This is read on first use, so it needs the context's resources only when an options object
     * is first built.
     */
    private val density: Float by lazy {
        context.resources.displayMetrics.density
    }

    fun getOSMTileProvider() : TileOverlayOptions{
        if(tileProvider == null)
            tileProvider = createOSMTileProvider()
        return tileProvider ?: createOSMTileProvider()
    }

    fun getOSMCycleProvider() : TileOverlayOptions{
        if(cycleProvider == null)
            cycleProvider = createOSMCycleProvider()
        return cycleProvider ?: createOSMCycleProvider()
    }

    private fun createOSMTileProvider() : TileOverlayOptions{
        return createOSMTileProvider(density,directory)
    }

    private fun createOSMCycleProvider() : TileOverlayOptions{
        return createOSMCycleProvider(density,directory)
    }

    companion object {
        /**
         * Being below the default z-index of 0, these overlays are drawn under overlays that keep
         * the default.
         */
        val Z_INDEX = -1

        fun createOSMTileProvider(f: Float,directory: String): TileOverlayOptions {
            val osmTileProvider = OSMTileProvider(directory)
            // A density of 3.0 gets the wrapper, while exactly 2.5 or lower uses the plain
            // provider.
            val provider = if (f > 2.5f) CanvasTileProvider(osmTileProvider) else osmTileProvider
            val options = TileOverlayOptions().tileProvider(provider)
            options.zIndex(Z_INDEX.toFloat())
            return options
        }

        fun createOSMCycleProvider(f: Float,directory: String): TileOverlayOptions {
            val osmCycleTileProvider = OSMCycleTileProvider(directory)
            val provider = if (f > 2.5f) CanvasTileProvider(osmCycleTileProvider) else osmCycleTileProvider
            val options = TileOverlayOptions().tileProvider(provider)
            options.zIndex(Z_INDEX.toFloat())
            return options
        }
    }
}

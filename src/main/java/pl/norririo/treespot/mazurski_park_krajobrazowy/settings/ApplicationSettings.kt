/*
 * Fixed application-wide configuration for this app, set by overriding the abstract settings base.
 * The WebView, database and router settings are linked to the sibling singleton objects, so all of
 * them are reached through this one object.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.settings

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

object ApplicationSettings : AbstractApplicationSettings() {

    /**
     * Compile-time constants are inlined at each use, so changing them requires recompiling the
     * code that uses them.
     */
    const val TOURIST_GUIDE_CATEGORY_ID = 6
    const val FACEBOOK_URL = "https://www.facebook.com/exampleparkpage"
    const val ABOUT_PARK_ITEM_ID = 36

    override val webViewSettings: BaseWebViewSettings = WebViewSettings
    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings
    override val routerSettings: AbstractRouterSettings = RouterSettings
    /**
     * Kotlin's infix to builds a Pair from a LatLng and a Float.
     */
    override val baseCameraUpdateIngredients = LatLng(53.687639, 21.430842) to 6f
    /**
     * A drawable resource id, resolved from the generated R class.
     */
    override val placeHolderDrawable = R.drawable.no_photo
    override val menuDefaultDirection = 1
    /**
     * Wraps a single drawable resource in the Icon variant of AudioMarkerIcon.
     */
    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)
    /**
     * Photos, marker icons and category icons each use a separate ImageSize.
     */
    override val photoSize = ImageSize.MEDIUM
    override val defaultMarkerIconSize = ImageSize.XSMALL
    override val defaultCategoryIconSize = ImageSize.SMALL
}

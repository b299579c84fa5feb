package pl.norririo.framework.core_treespot_framework.configuration

import com.google.android.gms.maps.model.LatLng
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.coretreespotbridge.settings.Settings

/**Provides application settings.*/
abstract class AbstractApplicationSettings : Settings() {
    /**Contains settings related to the database.*/
    abstract val databaseSettings: AbstractDatabaseSettings

    /**Determines camera update on appearing of the maps fragment.*/
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>

    /**Determines menu default direction.*/
    open val menuDefaultDirection: Int = 1

    /**Determines placeholder drawable resource used in image views.*/
    abstract val placeHolderDrawable: Int

    /**Determines error drawable resource; defaults to the placeholder drawable.*/
    open val errorDrawable: Int = placeHolderDrawable

    /**Determines icon used for the audio marker on the map.*/
    open val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.None

    /**Determines default size of the category icon.*/
    open val defaultCategoryIconSize: ImageSize = ImageSize.SMALL

    /**Determines default size of the marker icon.*/
    open val defaultMarkerIconSize: ImageSize = ImageSize.XSMALL

    /**Determines if retrofit logging should be enabled.*/
    open val enableRetrofitLogging: Boolean = true

    /**Determines settings for web view.*/
    abstract val webViewSettings: BaseWebViewSettings

    /**Router settings*/
    abstract val routerSettings: AbstractRouterSettings

    /**Calculates the duration of the trip; by default returns a negative duration.*/
    open fun calculateTripDuration(
        distance: Double,
        categoryId: Int,
        id: Int
    ): Duration = -1.minutes
}

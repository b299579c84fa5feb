/*
 * Implements AppNavigation by launching AppActivity with a navigation destination id and optional
 * extras in the intent, so screens can be opened from outside that activity. Most methods funnel
 * into startWithDestination: a fresh Bundle is filled by a caller lambda (item id, category id or
 * category type), the destination is added, and the intent starts with the default animation. Map
 * calls go through CumulativeMapEntryPoint instead, openFacebook opens a browser, and openHome
 * always throws. The class keeps no state beyond the context used for every launch.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.appNav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.AppActivity
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.putNavigationDestination
import pl.norririo.treespot.mazurski_park_krajobrazowy.settings.ApplicationSettings
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapEntryPoint

/**
 * The held context is both the intent's origin and the receiver of startWithDefaultAnimation for
 * every screen opened here.
 */
internal class OutsideActivityAppNav(private val context: Context): AppNavigation {
    /**
     * The default empty lambda lets destinations with no arguments call this with only an id.
     */
    private fun startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        val bundle = Bundle()
        modifyBundle(bundle)
        // This runs after modifyBundle, so the destination is the last value written to the bundle
        // before it is copied into the intent.
        bundle.putNavigationDestination(dest)
        val intent = Intent(context, AppActivity::class.java)
        intent.putExtras(bundle)
        context.startWithDefaultAnimation(intent)
    }

    override fun openAboutApp(){
        startWithDestination(dest = R.id.aboutAppFragment)
    }

    override fun openPolicyPrivacy() {
        startWithDestination(dest = R.id.policyPrivacyFragment)
    }

    override fun openPlaceDetail(placeId: Id) {
        startWithDestination(dest = R.id.feature_place_detail) {
            it.putItemId(placeId.toItemId())
        }
    }

    override fun openEventDetail(eventId: Id) {
        startWithDestination(dest = R.id.feature_event_detail) {
            it.putItemId(eventId.toItemId())
        }
    }

    override fun openTouristGuide() {
        // The tourist guide is the article list filtered to a fixed category from
        // ApplicationSettings.
        openArticles(categoryId = ApplicationSettings.TOURIST_GUIDE_CATEGORY_ID)
    }

    override fun openAboutPark() {
        // About park is a single article, identified by a fixed item id from ApplicationSettings.
        openArticleDetail(itemId = ItemId(ApplicationSettings.ABOUT_PARK_ITEM_ID))
    }

    override fun openTripDetail(tripId: Id) {
        startWithDestination(R.id.feature_trip_detail) {
            it.putItemId(tripId.toItemId())
        }
    }

    override fun openArticleDetail(itemId: Id) {
        startWithDestination(R.id.feature_article_detail) {
            it.putItemId(itemId.toItemId())
        }
    }

    override fun openPanoramas() {
        startWithDestination(R.id.feature_panoramas)
    }

    override fun openPlaces() {
        startWithDestination(R.id.feature_places)
    }


    /**
     * The category type is always PLACE here, whatever categories exist for other types.
     */
    override fun openCategories() {
        startWithDestination(R.id.feature_categories){
            it.putCategoryType(CategoryType.PLACE)
        }
    }

    override fun openTrips() {
        startWithDestination(R.id.feature_trips)
    }

    override fun openEvents() {
        startWithDestination(R.id.feature_events)
    }

    override fun openArticles(categoryId: Int) {
        startWithDestination(R.id.feature_articles) {
            it.putCategoryId(categoryId)
        }
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    override fun openHome() {
        // Every call throws IllegalStateException through error(), so callers must not route to
        // home through this navigator.
        error("In single stack you should never open home screen. Maybe you are looking for popBackStack")
    }

    /**
     * panoramaId is already an ItemId, so it is stored without conversion, together with the
     * caller's category type.
     */
    override fun openPanoramaDetail(panoramaId: ItemId, categoryType: CategoryType) {
        startWithDestination(R.id.feature_panorama_detail) {
            it.putItemId(panoramaId)
            it.putCategoryType(categoryType)
        }
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openMap() {
        // context.dip(20) turns the 20 into a size for the device's screen density, used as the
        // map's animation offset.
        val offset = context.dip(20)
        // The default map animates to the route network and loads places plus trips, excluding the
        // audioguide trip category that openAudioGuide lists separately.
        val policy = CumulativeMapPolicy(
            animatePolicy = CumulativeMapAnimatePolicy.ToRouteNetwork(offset, false),
            loadPolicy = listOf(
                CumulativeMapLoadPolicy.Places(),
                CumulativeMapLoadPolicy.Trip(
                    ItemModifier.ExcludeCategoryIds(listOf(ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID))
                )
            )
        )
        CumulativeMapEntryPoint(context).startWithPolicy(policy)
    }

    /**
     * The caller's policy is passed on unchanged, with none of the defaults above.
     */
    override fun openMap(policy: CumulativeMapPolicy) {
        CumulativeMapEntryPoint(context).startWithPolicy(policy)
    }

    override fun openFacebook() {
        // This opens an external page in a browser rather than a screen in AppActivity.
        context.openBrowser("https://social.example/park-page")
    }

    override fun openQuests() {
        startWithDestination(R.id.feature_quests)
    }

    /**
     * Converts the generic Id taken by the detail openers into the ItemId stored in the bundle.
     */
    private fun Id.toItemId(): ItemId = ItemId.fromId(this)

    /**
     * Each destination from the creator starts its own AppActivity intent, in list order. For
     * example, two destinations mean two launches.
     */
    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        destinationCreator.navigate().forEach {dest ->
            startWithDestination(dest = dest.id) { newBundle ->
                dest.bundle?.also {
                    // When a destination has no bundle, only its id is sent.
                    newBundle.putAll(it)
                }
            }
        }
    }

    override fun openAudioGuide() {
        // This reuses the trips screen, filtered to the audioguide category.
        startWithDestination(R.id.feature_trips) {
            it.putCategoryId(ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID)
        }
    }

}

/*
 * Turns each AppNavigation request into a move on one NavController, with the screen's arguments
 * packed into a Bundle. Most methods go through startWithDestination: it creates an empty Bundle,
 * lets a lambda fill it and then navigates to the destination id. Generic Id values become ItemId
 * before they are stored. The map screens and the social profile do not use the NavController: the
 * map starts through CumulativeMapEntryPoint and the profile opens in the browser. Some methods
 * reuse others, so the tourist guide is the article list opened with a fixed category.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.appNav

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.framework.guide.extensions.putSlug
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
import pl.norririo.treespot.mazurski_park_krajobrazowy.settings.ApplicationSettings
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapEntryPoint

/**
 * Every destination id used here must exist in the NavController's graph, since navigate throws
 * for an id it cannot resolve.
 */
class InsideActivityAppNav(
    private val navController: NavController,
    private val context: Context
): AppNavigation {

    /**
     * Each call gets a new Bundle, so no arguments carry over between navigations. The default
     * lambda leaves the Bundle empty for screens that need no arguments.
     */
    private fun startWithDestination(dest: Int, modifyBundle: (Bundle) -> Unit = {}) {
        val bundle = Bundle()
        modifyBundle(bundle)
        navController.navigate(dest, bundle)
    }

    override fun openPlaceDetail(placeId: Id) {
        startWithDestination(R.id.feature_place_detail) { newBundle ->
            newBundle.putItemId(placeId.toItemId())
        }
    }

    override fun openEventDetail(eventId: Id) {
        startWithDestination(R.id.feature_event_detail) { newBundle ->
            newBundle.putItemId(eventId.toItemId())
        }
    }

    override fun openTouristGuide() {
        // Reuses the article list, filtered by a configured category id.
        openArticles(categoryId = ApplicationSettings.TOURIST_GUIDE_CATEGORY_ID)
    }

    override fun openAboutPark() {
        // ItemId is passed where an Id is expected, so ItemId is a subtype of Id.
        // openArticleDetail still converts it again through toItemId.
        openArticleDetail(
            itemId = ItemId(ApplicationSettings.ABOUT_PARK_ITEM_ID)
        )
    }

    override fun openTripDetail(tripId: Id) {
        startWithDestination(R.id.feature_trip_detail) { newBundle ->
            newBundle.putItemId(tripId.toItemId())
        }
    }

    override fun openPanoramaDetail(panoramaId: ItemId, categoryType: CategoryType) {
        // Unlike the other detail screens, this one takes an ItemId directly and also stores the
        // category type.
        startWithDestination(R.id.feature_panorama_detail) { newBundle ->
            newBundle.putItemId(panoramaId)
            newBundle.putCategoryType(categoryType)
        }
    }

    override fun openArticleDetail(itemId: Id) {
        startWithDestination(R.id.feature_article_detail) { newBundle ->
            newBundle.putItemId(itemId.toItemId())
        }
    }

    override fun openPanoramas() {
        startWithDestination(R.id.feature_panoramas)
    }

    override fun openPlaces() {
        startWithDestination(R.id.feature_places)
    }

    override fun openTrips() {
        startWithDestination(R.id.feature_trips)
    }

    override fun openEvents() {
        startWithDestination(R.id.feature_events)
    }

    override fun openArticles(categoryId: Int) {
        startWithDestination(R.id.feature_articles) { newBundle ->
            newBundle.putCategoryId(categoryId)
        }
    }

    /**
     * Opens an external browser instead of a destination in the nav graph.
     */
    override fun openFacebook() {
        context.openBrowser("https://www.facebook.com/exampleprofile")
    }

    override fun openFavourites() {
        startWithDestination(R.id.feature_favourites)
    }

    override fun openHome() {
        // Home is reached by popping screens, not by navigating forward. The inclusive flag also
        // removes emptyAppFragment itself. If that destination is not on the back stack, nothing
        // is popped.
        navController.popBackStack(R.id.emptyAppFragment, true)
    }

    override fun openSettings() {
        startWithDestination(R.id.feature_settings)
    }

    override fun openQuests() {
        startWithDestination(R.id.feature_quests)
    }

    override fun openAboutApp() {
        startWithDestination(R.id.aboutAppFragment) { newBundle ->
            newBundle.putSlug("app-info")
        }
    }

    override fun openCategories() {
        startWithDestination(R.id.feature_categories) { newBundle ->
            newBundle.putCategoryType(CategoryType.PLACE)
        }
    }

    override fun navigateWithCreator(destinationCreator: DestinationCreator) {
        // Each destination is navigated to in list order, so several entries stack up on the back
        // stack and the last one is shown. An empty list causes no navigation.
        val destinations = destinationCreator.navigate()
        destinations.forEach { dest ->
            startWithDestination(dest.id) { newBundle ->
                dest.bundle?.let {
                    // A null bundle still navigates, with an empty Bundle.
                    newBundle.putAll(it)
                }
            }
        }
    }

    override fun openAudioGuide() {
        // Shows the trips list limited to the audio guide category. openMap leaves that same
        // category out of its trip layer.
        startWithDestination(R.id.feature_trips) { newBundle ->
            newBundle.putCategoryId(ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID)
        }
    }

    override fun openPolicyPrivacy() {
        startWithDestination(R.id.policyPrivacyFragment)
    }

    override fun openMap() {
        val padding = context.dip(20)
        val onAppStartPolicy = CumulativeMapAnimatePolicy.ToAll(padding, 15.0, false)
        // Both places and trips are loaded, but trips in the audio guide category are skipped.
        val loadPolicies = listOf(
            CumulativeMapLoadPolicy.Places(),
            CumulativeMapLoadPolicy.Trip(
                ItemModifier.ExcludeCategoryIds(listOf(ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID))
            )
        )
        // A new entry point is created for each call, and the map opens outside the NavController.
        CumulativeMapEntryPoint(context).startWithPolicy(
            policy = CumulativeMapPolicy(onAppStartPolicy, loadPolicies)
        )
    }

    override fun openMap(policy: CumulativeMapPolicy) {
        CumulativeMapEntryPoint(context).startWithPolicy(policy)
    }

    /**
     * Lets the detail methods accept the wider Id type and store it as an ItemId.
     */
    private fun Id.toItemId(): ItemId = ItemId.fromId(this)
}

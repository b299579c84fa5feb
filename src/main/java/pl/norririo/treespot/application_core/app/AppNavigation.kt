/*
 * Declares every navigation action the app offers, each one opening one destination, some of them
 * for a given id, category, map policy or DestinationCreator. Callers such as the drawer and the
 * QR scan handler depend only on this interface. They obtain it through AppNavigationFactory or
 * AppNavigationProvider.
 */
package pl.norririo.treespot.application_core.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId

interface AppNavigation {

    fun openHome()

    fun openSettings()

    fun openMap()

    fun openMap(policy: CumulativeMapPolicy)

    fun openPlaces()

    fun openPlaceDetail(placeId: Id)

    fun openTrips()

    fun openTripDetail(tripId: Id)

    fun openTouristGuide()

    fun openAudioGuide()

    fun openPanoramas()

    fun openEvents()

    fun openFavourites()

    fun openCategories()

    fun openArticles(categoryId: Int)

    fun openArticleDetail(itemId: Id)

    fun openEventDetail(eventId: Id)

    fun openAboutPark()

    fun navigateWithCreator(destinationCreator: DestinationCreator)

    fun openQuests()

    fun openPolicyPrivacy()

    fun openAboutApp()

    fun openPanoramaDetail(panoramaId: ItemId, categoryType: CategoryType)

    fun openFacebook()
}

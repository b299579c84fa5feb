/*
 * Loads lists of trips for a view and turns each load result into a view state. A public load
 * method picks item modifiers and passes them to loadWithModifiers from the base class, which
 * reaches executeLoadWithModifiers. There, inHandler builds SQL from a fresh builder and hands it
 * to loadItemsAsync. loadItems then fetches trips, reorders or filters them in memory through
 * outHandler, and posts the list to resultData. resultData and silentResultData are both folded
 * into stateData by the same reducer.
 */
package pl.norririo.treespot.appGuide.trip.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.mvvm.architecture.liveData.state.stateSilentScanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewResult
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class TripListViewModel(
    private val tripRepository: TripRepository
) : SqlItemListViewModel<Trip, ItemSqlBuilder>() {

    /**
     * Each handle call starts from a new builder made by createNewSqlBuilder, so filters from an
     * earlier load never carry over into the next query.
     */
    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = ::createNewSqlBuilder,
        load = { sql -> loadItemsAsync(sql) }
    )
    /**
     * Applies the modifiers to the list that has already been fetched, after the SQL query
     * returns; it is used only in loadItems.
     */
    private val outHandler = ListPositionableItemModifierHandler<Trip>()

    override val defaultModifiers: List<ItemModifier> = listOf(
        ItemModifier.Sort.Name(true)
    )

    /**
     * Only trip load results go here, through postValue in loadItems.
     */
    private val resultData = MutableLiveData<TripListViewResult>()
    /**
     * Only map button visibility results go here; they reach stateData through stateSilentScanMap
     * instead of stateScanMap.
     */
    private val silentResultData = MutableLiveData<TripListViewResult>()

    private val mutableStateData = MediatorLiveData<BoxedValue<TripListViewState>>()
    val stateData: LiveData<BoxedValue<TripListViewState>> = mutableStateData

    /**
     * Both sources start from an empty TripListViewState and use mapResultToViewState, so each
     * result is applied on top of the state built so far.
     */
    init {
        mutableStateData.stateScanMap(
            TripListViewState(),
            resultData,
            ::mapResultToViewState
        )
        mutableStateData.stateSilentScanMap(
            TripListViewState(),
            silentResultData,
            ::mapResultToViewState
        )
    }

    fun loadAll() = executeOnce(TripsLoadingKey) {
        loadWithModifiers(defaultModifiers)
    }

    fun loadByAudioGuideCategory(categoryId: Int) = executeOnce(
        LoadByAudioGuideCategoryKey
    ) { loadWithModifiers(ItemModifier.CategoryIds(listOf(categoryId))) }

    /**
     * This load has no executeOnce key, so every call passes the Favourites modifier to
     * loadWithModifiers again.
     */
    fun loadFavourites() = loadWithModifiers(ItemModifier.Favourites)

    fun loadOnlyRecommended() = executeOnce(RecommendedKey) {
        loadWithModifiers(
            ItemModifier.Recommended(true),
            ItemModifier.Sort.Name(true)
        )
    }

    fun loadPanoramas() = executeOnce(LoadPanoramasKey) {
        // getLastLocation is a suspend call, so the location lookup and the load both run inside
        // this coroutine.
        launch {
            val locationState = getLastLocation(CoroutinePermissions.instance)
            val geoposition = ItemModifier.create(locationState)
            val withMultimedia = ItemModifier.WithMultimedia(MultimediaType.PANORAMA)
            // With a location, the list is geoposition, panorama filter, then name sort. Without a
            // location, the geoposition modifier is left out and the panorama filter follows the
            // name sort.
            val modifiers = if (geoposition != null) {
                listOf(geoposition, withMultimedia) + defaultModifiers
            } else {
                defaultModifiers + listOf(withMultimedia)
            }
            loadWithModifiers(modifiers)
        }
    }

    fun hideMapButton() {
        silentResultData.value = TripListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        silentResultData.value = TripListViewResult.MapButtonVisibilityChanged(true)
    }

    /**
     * The modifiers are read again here so that the in-memory pass matches the modifiers that
     * built this query. postValue lets the result be set from a coroutine that is not on the main
     * thread.
     */
    override suspend fun loadItems(sql: RawSql) {
        val trips = tripRepository.getTrips(sql)
        val modifiers = getCurrentModifiers()

        val outModifiedTrips = outHandler.handle(modifiers, trips)

        resultData.postValue(TripListViewResult.TripsLoaded(outModifiedTrips))
    }

    /**
     * Limits results to items of trip type and adds the simple and trip attribute parts to the
     * query.
     */
    override fun createNewSqlBuilder() = ItemSqlBuilder()
        .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        // items of category 14 are left out
        .filterByAnyCategoryId { FilterOption.NEQ(it, ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID) }
        .withSimple()
        .withTripAttributes()

    /**
     * Only the SQL side runs here. The list side runs later in loadItems, once the rows are
     * loaded.
     */
    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    private fun mapResultToViewState(
        lastState: TripListViewState,
        result: TripListViewResult
    ): TripListViewState = result.toViewState(lastState)

    /**
     * Keys passed to executeOnce, one for each guarded load method.
     */
    private companion object Keys {
        const val TripsLoadingKey = "tripsLoading"
        const val LoadByAudioGuideCategoryKey = "loadByAudioGuideCategory"
        const val LoadPanoramasKey = "loadPanoramas"
        const val RecommendedKey = "recommended"
    }
}

/*
 * Builds the list screen of an audio guide for a trip and keeps its view state current as the
 * user's location changes. A call to load posts a Loading result and then does two things. It
 * launches a loader closure, and it starts a location observer that records each location state
 * and launches a second closure whenever a fix arrives. Results posted to mutableResultData are
 * folded by scanMap into viewStateData through mapResultToViewState. mapToAudioList groups items
 * into headed sections. postWithDistinct and loadLocation attach distances from the last known
 * fix.
 */
package pl.norririo.treespot.featureAudioGuide.list

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_audioguide_framework.AudioItem
import pl.norririo.framework.treespot_audioguide_framework.repository.AudioGuideRepository
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioGuideListViewResult
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioGuideListViewState
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView
import pl.norririo.treespot.featureAudioGuide.list.viewData.ViewType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class AudioGuideListViewModel(
    private val appPlaceRepository: PlaceRepository,
    internal val audioGuideRepository: AudioGuideRepository,
    private val suspendPermissions: SuspendPermissions
) : BaseCoroutineViewModel() {
    /**
     * Keyed guard used by load, so the Loading post and loader launch sit under the
     * "loadAudioGuide" key.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    /**
     * Mediator so that scanMap in init can attach mutableResultData as its source.
     */
    private val mutableViewStateData = MediatorLiveData<AudioGuideListViewState>()
    val viewStateData: LiveData<AudioGuideListViewState> = mutableViewStateData
    /**
     * Internal so the closures launched from load and the location observer can post results here.
     */
    internal val mutableResultData = MutableLiveData<AudioGuideListViewResult>()
    /**
     * Latest state from the location observer; postWithDistinct reads it to decide whether
     * distances can be filled in.
     */
    private val currentLocationState = MutableLiveData<LocationState>()

    init {
        // Starts from an empty AudioGuideListViewState and maps each new result against the
        // previous state.
        mutableViewStateData.scanMap(
            AudioGuideListViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    /**
     * Delegates to the result itself, which decides how to combine with the previous state.
     */
    internal fun mapResultToViewState(
        lastState: AudioGuideListViewState,
        result: AudioGuideListViewResult
    ): AudioGuideListViewState = result.toViewState(lastState)

    /**
     * prepareLocationObserver sits outside the executeOnce block, so it is called on every call to
     * load.
     */
    fun load(tripId: Int) {
        blockScope.executeOnce("loadAudioGuide") {
            mutableResultData.postValue(AudioGuideListViewResult.Loading)
            launch(block = AudioGuideListViewModelLoadClosure1x1(this@AudioGuideListViewModel, tripId))
        }
        prepareLocationObserver()
    }

    /**
     * Output for three unvisited items A, B, C (sorted to that order) plus one visited D is
     * [CurrentHeader, A, OtherHeader, B, C, VisitedHeader, D]. An empty input gives an empty list.
     */
    internal suspend fun mapToAudioList(contentList: List<AudioItem>): List<AudioListView> {
        val audioList = mutableListOf<AudioListView>()
        // Unvisited items are ordered by the closure comparator; visited ones keep their input
        // order.
        val list = contentList.filter { !it.isVisited }
            .sortedWith(AudioGuideListViewModelMapToAudioListInlinedSortedByClosure())
        val visitedList = contentList.filter { it.isVisited }
        // The first unvisited item after sorting becomes the single Current row, preceded by its
        // header.
        list.firstOrNull()?.let { audio ->
            audioList.add(
                AudioListView(
                    id = 0,
                    viewType = ViewType.CurrentHeader,
                    itemId = ItemId(0),
                    index = 0,
                    position = null,
                    name = "",
                    isVisited = false,
                    isCurrentPlace = true,
                    categoryId = 0,
                    address = "",
                    distanceFromUser = 0.meters
                )
            )
            // A missing place falls back to category 0 and an empty address; the same fallback
            // applies in every section.
            val place = appPlaceRepository.getPlace(audio.itemId)
            val categoryId = place?.categoryId ?: 0
            val address = place?.address ?: ""
            audioList.add(
                AudioListView(
                    id = audio.id,
                    viewType = ViewType.Current,
                    itemId = audio.itemId,
                    index = audio.index,
                    position = audio.position,
                    name = audio.name,
                    isVisited = audio.isVisited,
                    isCurrentPlace = audio.isCurrentPlace,
                    categoryId = categoryId,
                    address = address,
                    distanceFromUser = audio.distanceFromUser
                )
            )
        }
        // Everything after the first unvisited item; subList is only reached when the list has at
        // least one element.
        val remainingPlaces = if (list.isNotEmpty()) list.subList(1, list.size) else emptyList()
        // The Other header is added only when at least one unvisited item remains besides the
        // current one.
        if (remainingPlaces.isNotEmpty()) {
            audioList.add(
                AudioListView(
                    id = 0,
                    viewType = ViewType.OtherHeader,
                    itemId = ItemId(0),
                    index = 0,
                    position = null,
                    name = "",
                    isVisited = false,
                    isCurrentPlace = true,
                    categoryId = 0,
                    address = "",
                    distanceFromUser = 0.meters
                )
            )
            // map is inline, so the suspending getPlace call is allowed inside the lambda.
            audioList.addAll(remainingPlaces.map { audio ->
                val place = appPlaceRepository.getPlace(audio.itemId)
                val categoryId = place?.categoryId ?: 0
                val address = place?.address ?: ""

                AudioListView(
                    id = audio.id,
                    viewType = ViewType.Other,
                    itemId = audio.itemId,
                    index = audio.index,
                    position = audio.position,
                    name = audio.name,
                    isVisited = audio.isVisited,
                    isCurrentPlace = audio.isCurrentPlace,
                    categoryId = categoryId,
                    address = address,
                    distanceFromUser = audio.distanceFromUser
                )
            })
        }
        // Visited items get their own header and rows only when at least one exists.
        if (visitedList.isNotEmpty()) {
            audioList.add(
                AudioListView(
                    id = 0,
                    viewType = ViewType.VisitedHeader,
                    itemId = ItemId(0),
                    index = 0,
                    position = null,
                    name = "",
                    isVisited = false,
                    isCurrentPlace = true,
                    categoryId = 0,
                    address = "",
                    distanceFromUser = 0.meters
                )
            )
            audioList.addAll(visitedList.map { audio ->
                val place = appPlaceRepository.getPlace(audio.itemId)
                val categoryId = place?.categoryId ?: 0
                val address = place?.address ?: ""
                AudioListView(
                    id = audio.id,
                    viewType = ViewType.Visited,
                    itemId = audio.itemId,
                    index = audio.index,
                    position = audio.position,
                    name = audio.name,
                    isVisited = audio.isVisited,
                    isCurrentPlace = audio.isCurrentPlace,
                    categoryId = categoryId,
                    address = address,
                    distanceFromUser = audio.distanceFromUser
                )
            })
        }
        return audioList
    }

    /**
     * Every new state is stored, but recomputation is launched on the IO dispatcher only for
     * LocationState.Success.
     */
    private fun prepareLocationObserver() {
        observeLocation(locationRequest = LocationRequests.slowLocationRequest,
            suspendPermissions = suspendPermissions,
            onNewState = { position ->
                currentLocationState.postValue(position)
                if (position is LocationState.Success) {
                    launch(
                        DispatcherProvider.IO,
                        block = AudioGuideListViewModelPrepareLocationObserverClosure1x1(
                            this@AudioGuideListViewModel,
                            position
                        )
                    )
                }
            })
    }

    /**
     * Without a successful location fix the list is posted unchanged, keeping whatever distances
     * the items already carry.
     */
    internal fun postWithDistinct(audioList: List<AudioListView>) {
        val list = (currentLocationState.value as? LocationState.Success)?.let { locationState ->
            loadLocation(locationState.location, audioList)
        } ?: audioList
        mutableResultData.postValue(AudioGuideListViewResult.Loaded(list))
    }

    /**
     * Replaces each row's distance with the distance from its position to the user, or with null
     * when the row has no position. Header rows have a null position, so they get null.
     */
    internal fun loadLocation(
        userLocation: Location,
        audioList: List<AudioListView>
    ): List<AudioListView> {
        // Only latitude and longitude are passed; the altitude of the Location is not used.
        val altUserLocation = LatLngAlt.create(userLocation.latitude, userLocation.longitude)
        return audioList.map { audio ->
            audio.copy(
                distanceFromUser = audio.position?.distanceToPoint(altUserLocation)
            )
        }
    }

    /**
     * Only launches the repository call; this method posts no result itself.
     */
    fun moveToTheNextItem(tripId: Int) {
        launch { audioGuideRepository.moveToTheNextItem(tripId) }
    }

    /**
     * Like moveToTheNextItem, it launches the repository call in the view model's scope and posts
     * nothing.
     */
    fun resetAudioGuideHistory(tripId: Int) {
        launch { audioGuideRepository.resetAudioGuideHistory(tripId) }
    }
}

/*
 * Starts Koin with TrailNetworkMapModule over the guide test database and its navigation router.
 * It then drives CumulativeMapViewModel and MapNavigationViewModel directly, polling their
 * LiveData with await until the expected state or effect appears. Each LiveData read is given an
 * empty observer first, so it is active while the test reads its value. Koin is stopped after
 * every test so that the next setUp can start it again.
 */
package pl.norririo.treespot.trailNetworkMap

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideRepository.GuideTestDatabase
import pl.norririo.treespot.guideRepository.GuideTestDatabase.await
import pl.norririo.treespot.search.results.SearchResultSelectFromMap
import pl.norririo.treespot.trailNetworkMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.trailNetworkMap.moduleConfiguration.TrailNetworkMapModule
import pl.norririo.treespot.trailNetworkMap.navigation.MapNavigationViewModel
import pl.norririo.treespot.trailNetworkMap.navigation.SelectingNavigationPointState
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewEffect

/**
 * The map's view models from the app's Koin modules on the small guide database of [GuideTestDatabase]
 * with its navigation router: trail 4 runs north from 53.60 to 53.62 (longitude 21.4) over segments 22 and 21.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class TrailNetworkMapViewModelsTest {

    @Before
    fun setUp() {
        GuideTestDatabase.start(TrailNetworkMapModule())
        GuideTestDatabase.useNavigationRouter()
    }

    @After
    fun tearDown() {
        // Koin keeps one global context, and starting it while it runs throws; stopping it here
        // lets the next setUp start a fresh one.
        stopKoin()
    }

    @Test
    fun `the cumulative map loads POIs, events and trails by policy and picks the trips at a clicked point`() {
        val viewModel = GuideTestDatabase.koin<CumulativeMapViewModel>()
        viewModel.viewEffectData.observeForever { }
        // POIs are asked for by an id list, events with no modifiers and segments by trail id 4.
        // The state later holds POI 1, event 7 and the trail's segments 21 and 22.
        viewModel.loadPois(listOf(ItemModifier.Ids(listOf(ItemId(1)))))
        viewModel.loadEvents(emptyList())
        viewModel.loadSegments(listOf(ItemModifier.Id(ItemId(4))))
        // The three loads complete separately, so the wait is on all three lists being non-empty.
        await { viewModel.viewStateData.value!!.run { pois.isNotEmpty() && eventPois.isNotEmpty() && segments.isNotEmpty() } }
        val state = viewModel.viewStateData.value!!
        assertEquals(listOf(1), state.pois.map { it.item.id.rawValue })
        assertEquals(listOf(7), state.eventPois.map { it.item.id.rawValue })
        // Compared as a set, so the order of the segments does not matter.
        assertEquals(setOf(21, 22), state.segments.map { it.id }.toSet())

        // runBlocking because getRouter suspends.
        val router = runBlocking { TreespotApplication.controlledRouter.getRouter() }
        // 53.605 lies on trail 4's line between 53.60 and 53.62 at longitude 21.4, so this click
        // is expected to pick trip 4.
        viewModel.onMapClicked(LatLngAlt.create(53.605, 21.4), 16f, router)
        await { viewModel.viewEffectData.value?.peekObject() is CumulativeMapViewEffect.ShowClickedTrips }
        val clicked = viewModel.viewEffectData.value!!.peekObject() as CumulativeMapViewEffect.ShowClickedTrips
        assertEquals(listOf(4), clicked.trips.trips.map { it.id.rawValue })

        // This point lies about 0.1° north and 0.4° west of the trail, so it picks nothing and
        // gives ClickedInMap.
        viewModel.onMapClicked(LatLngAlt.create(53.7, 21.0), 16f, router)
        await { viewModel.viewEffectData.value?.peekObject() == CumulativeMapViewEffect.ClickedInMap }
    }

    @Test
    fun `a route is planned over the trail network between two points picked on the map`() {
        val viewModel = GuideTestDatabase.koin<MapNavigationViewModel>()
        viewModel.stateData.observeForever { }
        viewModel.effectData.observeForever { }
        viewModel.startNavigation() // no points yet
        await { viewModel.effectData.value?.peekObject() == MapNavigationViewEffect.CouldntFindRoute }

        // Choosing "select from map" puts the state into picking the start point, and the next map
        // click fills it.
        viewModel.onStartPointResultSelected(SearchResultSelectFromMap)
        await { viewModel.stateData.value?.selectingNavigationPointState == SelectingNavigationPointState.START }
        // The click is expected to be taken. Both points sit 0.0002° east of the trail line.
        assertTrue(viewModel.onMapClicked(LatLng(53.6, 21.4002)))
        viewModel.onEndPointResultSelected(SearchResultSelectFromMap)
        await { viewModel.stateData.value?.selectingNavigationPointState == SelectingNavigationPointState.END }
        assertTrue(viewModel.onMapClicked(LatLng(53.62, 21.4002)))
        await { viewModel.stateData.value?.run { selectedStartPoint != null && selectedEndPoint != null } == true }

        viewModel.startNavigation()
        await { viewModel.effectData.value?.peekObject() is MapNavigationViewEffect.OnNavigationRouteCreated }
        val route = (viewModel.effectData.value!!.peekObject() as MapNavigationViewEffect.OnNavigationRouteCreated).mapRoute
        // Start and end differ by 0.02° of latitude, about 0.02 × 111,195 m ≈ 2224 m. The 30 m
        // tolerance covers the small offset of the points from the trail.
        assertEquals(2224.0, route.measuredDistance.inMeters, 30.0)
    }
}

/*
 * Exercises the guide's view models as Koin builds them, against the small guide database that
 * setUp starts and tearDown stops. Each test keeps a view model's LiveData active with an empty
 * observer, triggers a load, then polls with await until the expected state or effect appears. The
 * navigation test enables location through Robolectric's LocationManager shadow, feeds positions
 * one at a time and compares each new view state with the previous one. Stopping Koin after each
 * test is what allows the next setUp to start it again.
 */
package pl.norririo.treespot.appGuide

import android.Manifest
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.coroutineLocation.initalizer.CoroutineLocationInitializer
import pl.norririo.library.coroutinePermission.CoroutinePermissionsInitializer
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.navigationViewLibrary.NavigationViewModule
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.favourites.FavouritesViewModel
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideModule
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideRepository.GuideTestDatabase
import pl.norririo.treespot.guideRepository.GuideTestDatabase.await
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * The guide's view models from the app's Koin modules on a small guide database
 * (see [GuideTestDatabase]: places 1 Zamek at 53.7 and 2 Jezioro at 53.8, trip 4 running north from 53.60 to 53.62).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class GuideViewModelsTest {

    @Before
    fun setUp() {
        // Both modules are loaded so the guide and navigation view models used below can be
        // resolved from Koin.
        GuideTestDatabase.start(GuideModule(), NavigationViewModule())
        GuideTestDatabase.useNavigationRouter()
    }

    @After
    fun tearDown() {
        // Without this, the next test's start would find a Koin context already running.
        stopKoin()
    }

    /**
     * Resolves a dependency from the Koin instance that GuideTestDatabase started.
     */
    private inline fun <reified T : Any> koin(): T = GuideTestDatabase.koin()

    /**
     * The blocking repository call goes through GuideTestDatabase.inBackground. await calls it
     * repeatedly until the expected status holds.
     */
    private fun isFavourite(id: Int) = GuideTestDatabase.inBackground { runBlocking { koin<FavouritesRepository>().isInFavourites(id) } }

    /**
     * Gives the wrapped object through peekObject, or null when the wrapper itself is null.
     */
    private fun <T> LifecycledObject<T>?.peek() = this?.peekObject()

    @Test
    fun `place, trip and event lists apply their modifiers`() {
        val places = koin<PlaceListViewModel>()
        // The empty observer keeps the LiveData active, so its value keeps updating while the test
        // polls it.
        places.stateData.observeForever { }
        // With the user at 53.81, Jezioro at 53.8 is nearer than Zamek at 53.7, hence ids 2 then
        // 1.
        places.loadWithModifiers(ItemModifier.Sort.UserLocation(LatLngAlt.create(53.81, 21.4)))
        await { places.stateData.value?.get()?.places?.size == 2 }
        assertEquals(listOf(2, 1), places.stateData.value!!.get().places.map { it.id.rawValue }) // nearest first

        // The name query is added to the current sort rather than replacing it, since
        // currentModifiers holds both afterwards.
        places.onQuery("Zam")
        await { places.stateData.value?.get()?.places?.size == 1 }
        assertEquals(setOf(ItemModifier.Sort.UserLocation(LatLngAlt.create(53.81, 21.4)), ItemModifier.Name("Zam")), places.currentModifiers.toSet())

        val trips = koin<TripListViewModel>()
        trips.stateData.observeForever { }
        // The one trip is listed without modifiers but filtered out once EASY difficulty is
        // required.
        trips.loadAll()
        await { trips.stateData.value?.get()?.trips?.size == 1 }
        trips.loadWithModifiers(ItemModifier.Difficulty(TripDifficulty.EASY))
        await { trips.stateData.value?.get()?.trips?.isEmpty() == true }

        val events = koin<EventListViewModel>()
        events.stateData.observeForever { }
        events.loadAll()
        // The events state is read without the get() unwrapping the place and trip states need.
        await { events.stateData.value?.events?.isNotEmpty() == true }
        assertEquals(listOf("Festyn"), events.stateData.value!!.events.map { it.name })
    }

    /** The trip detail view model once it has read trip 4. */
    private fun tripDetailViewModel() = koin<TripDetailFeatureViewModel>().apply {
        // The observer keeps the effect LiveData active, and await waits until load has posted
        // DetailLoaded for trip 4.
        viewEffectData.observeForever { }
        load(ItemId(4))
        await { viewEffectData.value.peek() is TripDetailFeatureViewEffect.DetailLoaded }
    }

    @Test
    fun `trip detail reads the trip with its route and places`() {
        // Places come in trip order, 2 then 1. The trace latitudes times 100 round to 5360, 5361,
        // 5361, 5362, a route going north from 53.60 to 53.62.
        val detail = (tripDetailViewModel().viewEffectData.value.peek() as TripDetailFeatureViewEffect.DetailLoaded).tripDetail
        assertEquals("Szlak", detail.trip.name)
        assertEquals(listOf(2, 1), detail.places.map { it.id.rawValue })
        assertEquals(listOf(5360L, 5361L, 5361L, 5362L), detail.tripTrace.getAllPoints().map { Math.round(it.latitude * 100) })
    }

    @Test
    fun `the navigation along a trip gives its commands as the position moves, until stopped`() {
        val application = TreespotApplication.application
        // The permission and location initializers are created by hand, fine location is granted
        // and GPS enabled, so the navigation can receive the positions simulated below.
        CoroutinePermissionsInitializer().create(application)
        CoroutineLocationInitializer().create(application)
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(application.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val tripDetailViewModel = tripDetailViewModel()
        // startNavigation posts a StartNavigation effect, and the navigation it carries is what
        // the NavigationViewModel runs.
        tripDetailViewModel.startNavigation()
        await { tripDetailViewModel.viewEffectData.value.peek() is TripDetailFeatureViewEffect.StartNavigation }
        val navigation = (tripDetailViewModel.viewEffectData.value.peek() as TripDetailFeatureViewEffect.StartNavigation).navigation

        val viewModel = koin<NavigationViewModel>()
        val states = mutableListOf<NavigationViewState>()
        // Each view state is kept, so moveTo can tell a new state from the earlier ones by the
        // list's size.
        viewModel.viewStateData.observeForever { states += it }
        viewModel.navigationStateEvent.observeForever { }
        viewModel.start(navigation)
        // Simulates a GPS fix at the given latitude with fixed longitude, 5 m accuracy and the
        // current time, then waits for a new navigating state and returns it.
        fun moveTo(latitude: Double): NavigationViewState {
            val count = states.size
            locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                longitude = 21.4
                accuracy = 5f
                time = System.currentTimeMillis()
            })
            await { states.size > count && states.last().isNavigating }
            return states.last()
        }

        // At 53.605, near the start, the commands must include the finish landmark. At 53.615 the
        // distance to the finish must have shrunk.
        val atStart = moveTo(53.605)
        assertTrue(atStart.commands.map { it.poi }.toString(), atStart.commands.any { it.poi is Landmark.Finish })
        val further = moveTo(53.615)
        assertTrue(further.distanceToFinish!! < atStart.distanceToFinish!!)

        // Stopping is confirmed by the NavigationFinished effect, not by a view state.
        viewModel.stop()
        await { viewModel.navigationStateEvent.value.peek() == NavigationStatusViewEffect.NavigationFinished }
    }

    @Test
    fun `favourites are listed, removed and ordered as navigation stops`() {
        val viewModel = koin<FavouritesViewModel>()
        viewModel.stateData.observeForever { }
        // Adds ids 2, 1 and 7, then waits until the repository holds all three. Id 7 later appears
        // among the events, not the places.
        viewModel.addToFavourites(ItemId(2))
        viewModel.addToFavourites(ItemId(1))
        viewModel.addToFavourites(ItemId(7))
        await { isFavourite(7) && isFavourite(1) && isFavourite(2) }

        viewModel.loadInitial()
        await { viewModel.stateData.value?.showSuccess == true && viewModel.stateData.value!!.places.isNotEmpty() }
        // Places come back as 1, 2, not in the order they were added.
        assertEquals(listOf(1, 2), viewModel.stateData.value!!.places.map { it.id.rawValue })

        viewModel.removeFromFavourites(ItemId(2))
        await { !isFavourite(2) }
        // After removing 2, the places must be reloaded for the list to shrink to one.
        viewModel.loadPlaces()
        await { viewModel.stateData.value?.places?.size == 1 }

        // loadEvents fills the events separately from the places, and 7 is the only favourite
        // listed there.
        viewModel.loadEvents()
        await { viewModel.stateData.value?.events?.size == 1 }
        assertEquals(listOf(7), viewModel.stateData.value!!.events.map { it.id.rawValue })
    }
}

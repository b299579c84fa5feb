/*
 * Drives the navigation view model with positions set by the test and checks the view state it
 * publishes. The route is the same two-leg route with a right turn at the corner. Each step calls
 * the callback directly with a LocationState.Success, drains the main looper and inspects the
 * latest recorded state. An always-active observer set up in init collects every state, so the
 * list grows with each emission.
 */
package pl.norririo.library.navigationViewLibrary

import android.app.Application
import org.robolectric.annotation.Config
import android.location.Location
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.NavigationCreator
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.controller.AppNavigationController
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState

/**
 * The navigation view model's state as the position moves along a route of about 1 km north, then 1 km east.
 * The positions are handed to the location callback the view model gives to observeLocation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationViewModelTest {

    private val corner = LatLngAlt.create(52.009, 21.0)
    private val navigation = NavigationCreator.fromPoints(
        listOf(LatLngAlt.create(52.0, 21.0), corner, LatLngAlt.create(52.009, 21.0146)),
        NavigationConfiguration(),
        listOf(Landmark.Turn(corner, TurnType.TURN_RIGHT, null))
    )
    /**
     * JUnit makes a new test-class instance for each test, so the view model, the navigation and
     * the recorded states start fresh every time.
     */
    private val viewModel = NavigationViewModel(CoroutinePermissions.instance, AppNavigationController())
    private val states = mutableListOf<NavigationViewState>()
    /**
     * Called like a function with a LocationState; each call stands for one position update.
     */
    private val onLocation = NavigationViewModelStartClosure1x1(navigation, viewModel, NavigationTypes.foot)

    init {
        // Runs at construction, before any test body, so no emission is missed.
        viewModel.viewStateData.observeForever { states += it }
    }

    private fun moveTo(latitude: Double, longitude: Double): NavigationViewState {
        onLocation(LocationState.Success(Location("test").apply {
            this.latitude = latitude
            this.longitude = longitude
            // 1.5 m/s × 3.6 = 5.4 km/h, the speed asserted in commandsFollowThePosition.
            speed = 1.5f
        }))
        // States posted to the main looper reach the list only after it is drained, so
        // states.last() is the state for this position.
        shadowOf(Looper.getMainLooper()).idle()
        return states.last()
    }

    @Test
    fun commandsFollowThePosition() {
        val beforeTurn = moveTo(52.0045, 21.0)
        assertTrue(beforeTurn.isNavigating)
        // The commands are expected in route order: the turn first, then the finish.
        assertTrue(beforeTurn.commands[0].poi is Landmark.Turn)
        assertTrue(beforeTurn.commands[1].poi is Landmark.Finish)
        assertEquals(5.4, beforeTurn.currentSpeedKmH!!, 0.01)

        // About a third of the way along the second leg, past the turn, only the finish is left
        // and the distance to it has shrunk.
        val afterTurn = moveTo(52.009, 21.005)
        assertEquals(1, afterTurn.commands.size)
        assertTrue(afterTurn.commands[0].poi is Landmark.Finish)
        assertTrue(afterTurn.distanceToFinish!! < beforeTurn.distanceToFinish!!)
    }

    @Test
    fun offTheRouteIsAnErrorAndTheEndFinishes() {
        // About 137 m east of the first leg, which is expected to show as an error with the
        // out-of-route reason.
        val offRoute = moveTo(52.0045, 21.002)
        assertTrue(offRoute.isError)
        assertEquals(LocationError.OUT_OF_ROUTE, offRoute.locationError)

        // About 14 m short of the end, the state is expected to be finished and no longer
        // navigating.
        val atTheEnd = moveTo(52.009, 21.0144)
        assertTrue(atTheEnd.isFinished)
        assertFalse(atTheEnd.isNavigating)
    }

    @Test
    fun changingTheTypeShowsItsTimeToTheEnd() {
        val walking = moveTo(52.0, 21.0)
        // After switching to bike, the current time must equal the bike time already in the
        // walking state, and be shorter than the walking time.
        viewModel.setNavigationType(NavigationTypes.bike)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(walking.timeToFinishBike, states.last().currentTimeToFinish)
        assertTrue(states.last().currentTimeToFinish!! < walking.currentTimeToFinish!!)
    }
}

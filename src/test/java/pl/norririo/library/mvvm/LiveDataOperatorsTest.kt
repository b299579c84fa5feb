/*
 * Exercises the debounce, scan, scanMap and filter operators on LiveData. The looper is paused, so
 * nothing posted to the main looper runs until the test idles it or moves its clock forward. setUp
 * points DispatcherProvider.Default at a dispatcher backed by the main looper, so debounce's wait
 * follows that clock; tearDown cancels the scope and puts back the saved dispatcher. Each test
 * records what an always-active observer receives and compares the list.
 */
package pl.norririo.library.mvvm

import android.app.Application
import org.robolectric.annotation.Config
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.filter
import pl.norririo.library.mvvm.architecture.liveData.scan
import pl.norririo.library.mvvm.architecture.liveData.scanMap

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LiveDataOperatorsTest {

    private val mainLooper get() = shadowOf(Looper.getMainLooper())
    /**
     * Whatever the shared provider held before setUp; tearDown restores it so other tests see the
     * provider unchanged.
     */
    private lateinit var savedDefault: ContinuationInterceptor
    private lateinit var scope: CoroutineScope

    @Before
    fun setUp() {
        // debounce waits on DispatcherProvider.default: run it on the main looper, whose clock the test moves.
        val mainDispatcher = Handler(Looper.getMainLooper()).asCoroutineDispatcher()
        savedDefault = DispatcherProvider.Default
        DispatcherProvider.Default = mainDispatcher
        // The scope handed to debounce; with SupervisorJob, one failing child does not cancel the
        // others.
        scope = CoroutineScope(SupervisorJob() + mainDispatcher)
    }

    @After
    fun tearDown() {
        // Cancelled before the default is swapped back, so no debounce job is still waiting on the
        // main-looper dispatcher.
        scope.cancel()
        DispatcherProvider.Default = savedDefault
    }

    /** Every value the LiveData gives, as an observer that is always active sees them. */
    private fun <T> LiveData<T>.recorded(): List<T> {
        val values = mutableListOf<T>()
        // observeForever keeps the LiveData active without a lifecycle; the returned list keeps
        // filling after return, so the tests read it after each step.
        observeForever { values.add(it) }
        return values
    }

    /**
     * Moves the paused looper's clock forward by the given time and runs every task that falls due
     * within it.
     */
    private fun advance(millis: Long) = mainLooper.idleFor(Duration.ofMillis(millis))

    @Test
    fun debounceGivesOnlyTheLastValueOnceTheSourceIsQuietForTheDuration() {
        val source = MutableLiveData<Int>()
        val seen = source.debounce(scope, duration = 100.milliseconds).recorded()

        // Values arrive at 0, 60 and 120 ms, each less than 100 ms after the one before, so 1 and
        // 2 are never given; only 3 is, once it has stood for 100 ms.
        source.value = 1
        advance(60)
        source.value = 2
        advance(60)
        source.value = 3
        // Runs what the last assignment queued at the current time, so the 99 ms below are counted
        // from the value 3.
        mainLooper.idle()
        advance(99)
        assertEquals("nothing before 100 ms of quiet", emptyList<Int>(), seen)

        advance(1)
        // At exactly 100 ms of quiet, this runs whatever debounce queued at that instant before
        // the list is read.
        mainLooper.idle()
        assertEquals(listOf(3), seen)

        // A new value after an emission starts a fresh 100 ms wait, so 4 follows 3.
        source.value = 4
        advance(100)
        mainLooper.idle()
        assertEquals(listOf(3, 4), seen)
    }

    @Test
    fun debounceWithTheDefaultDurationWaitsAHundredMilliseconds() {
        val source = MutableLiveData<String>()
        // With no duration given, the test expects nothing at 90 ms and the value at 100 ms.
        val seen = source.debounce(scope).recorded()

        source.value = "a"
        advance(90)
        assertEquals(emptyList<String>(), seen)
        advance(10)
        mainLooper.idle()
        assertEquals(listOf("a"), seen)
    }

    @Test
    fun scanFoldsEachValueIntoTheLastResult() {
        val source = MutableLiveData<Int>()
        // Starting from 10: 10 + 1 = 11, 11 + 2 = 13, 13 + 3 = 16. The seed itself is not
        // recorded.
        val seen = source.scan(10) { sum, value -> sum + value }.recorded()

        source.value = 1
        source.value = 2
        source.value = 3

        assertEquals(listOf(11, 13, 16), seen)
    }

    @Test
    fun scanMapFoldsSourceValuesIntoTheMediatorsValue() {
        val source = MutableLiveData<String>()
        val state = MediatorLiveData<List<String>>()
        // Each source value is folded into the mediator's value, starting from ["start"]; the
        // start list is not expected as a separate emission.
        state.scanMap(listOf("start"), source) { list, item -> list + item }
        val seen = state.recorded()

        source.value = "a"
        source.value = "b"

        assertEquals(listOf(listOf("start", "a"), listOf("start", "a", "b")), seen)
        assertEquals(listOf("start", "a", "b"), state.value)
    }

    @Test
    fun filterPassesOnlyValuesThatMatch() {
        val source = MutableLiveData<Int>()
        // Of 1 to 6, only the even numbers pass.
        val seen = source.filter { it % 2 == 0 }.recorded()

        (1..6).forEach { source.value = it }

        assertEquals(listOf(2, 4, 6), seen)
    }
}

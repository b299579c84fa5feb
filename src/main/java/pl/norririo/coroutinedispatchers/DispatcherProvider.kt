package pl.norririo.coroutinedispatchers

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the code runs on, swappable in tests (e.g. `DispatcherProvider.Main = Dispatchers.Unconfined`).
 * The lower-case names read the same variables.
 */
object DispatcherProvider {
    /**
     * Tests can replace these, and every read through the lower-case getters then sees the
     * replacement.
     */
    var IO: ContinuationInterceptor = Dispatchers.IO
    var Main: ContinuationInterceptor = Dispatchers.Main
    var Default: ContinuationInterceptor = Dispatchers.Default

    /**
     * Java sees ioDispatcher(), separate from the getIO()/setIO() accessors of the var.
     */
    @get:JvmName("ioDispatcher")
    val io: ContinuationInterceptor
        get() = IO

    @get:JvmName("mainDispatcher")
    val main: ContinuationInterceptor
        get() = Main

    @get:JvmName("defaultDispatcher")
    val default: ContinuationInterceptor
        get() = Default
}

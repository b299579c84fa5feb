package pl.norririo.coroutinedispatchers

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    var IO: ContinuationInterceptor = Dispatchers.IO
    var Main: ContinuationInterceptor = Dispatchers.Main
    var Default: ContinuationInterceptor = Dispatchers.Default
}

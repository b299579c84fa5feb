/*
 * Shared helpers: a high-accuracy location request that polls every 2000 ms, accepting updates as
 * often as every 1000 ms, and a coroutine launcher bound to the fragment's view lifecycle.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope

val fastLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    .setInterval(2000).setFastestInterval(1000)

/**
 * Call only while the view exists, because viewLifecycleOwner throws without one.
 */
fun Fragment.scopeWhenCreated(block: suspend CoroutineScope.() -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchWhenCreated(block)
}

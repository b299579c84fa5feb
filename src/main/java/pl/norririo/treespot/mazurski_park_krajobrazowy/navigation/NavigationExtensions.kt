/*
 * Stores a destination id in a Bundle and starts AppActivity with it, where it becomes the
 * fallback first screen.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import pl.norririo.framework.core.extensions.startWithDefaultAnimation

private const val NAV_DEST_KEY = "NAV_DEST_KEY"
fun Bundle.putNavigationDestination(destinationId: Int) {
    putInt(NAV_DEST_KEY, destinationId)
}

/**
 * Returns -1 when the key is absent, which AppActivity treats as no destination.
 */
fun Bundle.getNavigationDestination(): Int = getInt(NAV_DEST_KEY, -1)

fun Context.startWithDestination(
    @IdRes dest: Int, modifyBundle: Bundle.() -> Unit = {}
) {
    val intent = Intent(this, AppActivity::class.java).apply {
        val bundle = Bundle()
        modifyBundle(bundle)
        // Written after modifyBundle, so any NAV_DEST_KEY value set by the caller is overwritten.
        bundle.putNavigationDestination(dest)
        putExtras(bundle)
    }
    startWithDefaultAnimation(intent)

}

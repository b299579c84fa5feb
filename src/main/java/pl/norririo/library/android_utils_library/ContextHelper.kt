/*
 * Holds one shared Handler on the main looper for posting UI work.
 */
package pl.norririo.library.android_utils_library

import android.os.Handler
import android.os.Looper

internal object ContextHelper {

    val handler = Handler(Looper.getMainLooper())
}

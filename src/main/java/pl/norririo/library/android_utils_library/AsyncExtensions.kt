/*
 * Runs a block on the main thread: directly if already there, else posted to the shared handler.
 */
package pl.norririo.library.android_utils_library

import android.content.Context
import android.os.Looper

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper())
        f()
    else
        ContextHelper.handler.post { f() }
}

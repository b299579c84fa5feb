/*
 * Adds extension helpers on Context, Fragment, FragmentActivity and View for everyday Android
 * tasks: starting activities or services by reified class, firing implicit intents to dial,
 * browse, email or share an image, reading connectivity, orientation and debuggable state,
 * fetching system services, locking orientation and editing layout params in place. No state is
 * kept between calls; each helper reads the system or builds its intent when called.
 */
package pl.norririo.library.android_utils_library

import android.app.NotificationManager
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Reified T lets the class literal be built at the call site, so callers write
 * startActivity<Target>() with no Class argument.
 */
inline fun <reified T : AppCompatActivity> Context.startActivity(){
    startActivity(Intent(this, T::class.java))
}

inline fun <reified T : AppCompatActivity> Context.startActivityWithBundle(bundle: Bundle){
    startActivity(Intent(this, T::class.java).putExtras(bundle))
}

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so call this only
 * while it is attached.
 */
inline fun <reified T : AppCompatActivity> Fragment.startActivity(){
    requireContext().let { context -> context.startActivity(Intent(context, T::class.java)) }
}

inline fun <reified T : AppCompatActivity> Fragment.startActivityWithBundle(bundle: Bundle){
    requireContext().let { context -> context.startActivity(Intent(context, T::class.java).putExtras(bundle)) }
}

/**
 * True only when an active network exists, is connected and reports the Wi-Fi type; a mobile link
 * gives false.
 */
fun Context.isConnectedViaWiFi(): Boolean =
    (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo.let {
        it != null && it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
    }


fun Context.isConnectedToInternet(): Boolean = (getSystemService(
    Context.CONNECTIVITY_SERVICE
) as ConnectivityManager).activeNetworkInfo.let {
    // Same as a non-null network that is connected or still connecting, so a link mid-setup
    // already counts as online.
    !(it == null || !it.isConnectedOrConnecting)
}

val Context.notificationManager: NotificationManager
    get() {
        return getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

val Context.windowManager: WindowManager
    get() = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)


fun Context.openDialer(phone: String) {
    Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phone")
        startActivity(this)
    }
}

fun Context.openBrowser(url: String) {
    val intentUrl = when (!url.startsWith("http://") && !url.startsWith("https://")) {
        true ->
            "http://$url"
        else ->
            url
    }
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(intentUrl)
        try {
            startActivity(this)
        } catch (e: ActivityNotFoundException) {
            // No installed app can open the address
        }
    }
}

fun Context.openEmail(email: String) {
    Intent(Intent.ACTION_SEND).apply {
        // The rfc822 type narrows the chooser to mail apps; EXTRA_EMAIL takes a String array,
        // hence the one-element array.
        type = "message/rfc822"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        startActivity(this)
    }
}

inline fun <reified T : Service> Context.startServiceWithBundle(bundle: Bundle){
    startService(Intent(this, T::class.java).apply {
        putExtras(bundle)
    })
}

fun Context.shareImage(uri: Uri) {
    startActivity(Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI it is handed.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        type = "image/*"
    })
}

fun Context.isPortrait() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
/**
 * True when the debuggable bit is set in the application flags.
 */
fun Context.isDevelop() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

fun FragmentActivity.lockOnPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun FragmentActivity.lockOnLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

fun FragmentActivity.releaseOrientationLock() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

inline fun View.updateLayoutMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    updateLayoutParams<ViewGroup.MarginLayoutParams>(block)
}

inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) {
    // Throws ClassCastException when the view's current params are not a T.
    val params = layoutParams as T
    block(params)
    // Reassigning makes the view request a new layout; editing the object alone does not.
    layoutParams = params
}

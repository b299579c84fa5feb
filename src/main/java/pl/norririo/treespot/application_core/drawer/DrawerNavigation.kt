/*
 * Wires the drawer's buttons to AppNavigation and handles scanning QR codes. initClicks gives each
 * button a click handler. Most handlers finish the hosting activity and then open their
 * destination. The QR button instead asks for camera permission and starts a scan. The scan result
 * comes back through the activity, which must forward it to onActivityResult. openQrScanResult
 * then turns it into a place id or opens it as an address.
 */
package pl.norririo.treespot.application_core.drawer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.rxkotlin.subscribeBy
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * The activity is finished on navigation, hosts the permission request and launches the scanner.
 */
class DrawerNavigation(private val appNavigation: AppNavigation, val activity: FragmentActivity) {


    fun initClicks(drawerView: ViewGroup) {
        // Each id must exist in drawerView: a missing button comes back as null and fails when
        // passed to onDrawerClick.
        val mapButton = drawerView.findViewById<DrawerButton>(R.id.drawer_map)
            onDrawerClick(mapButton) {  appNavigation.openMap() }
        val placesButton = drawerView.findViewById<DrawerButton>(R.id.drawer_places)
            onDrawerClick(placesButton) {  appNavigation.openPlaces() }
        val tripsButton = drawerView.findViewById<DrawerButton>(R.id.drawer_trips)
            onDrawerClick(tripsButton) {  appNavigation.openTrips() }
        val audioGuideButton = drawerView.findViewById<DrawerButton>(R.id.drawer_audio_guide)
            onDrawerClick(audioGuideButton) {  appNavigation.openAudioGuide() }
        val terrainGameButton = drawerView.findViewById<DrawerButton>(R.id.drawer_terrain_game)
            onDrawerClick(terrainGameButton) {  appNavigation.openQuests() }
        val panoramasButton = drawerView.findViewById<DrawerButton>(R.id.drawer_panoramas)
            onDrawerClick(panoramasButton) {  appNavigation.openPanoramas() }
        val eventsButton = drawerView.findViewById<DrawerButton>(R.id.drawer_events)
            onDrawerClick(eventsButton) {   appNavigation.openEvents() }
        val favouritesButton = drawerView.findViewById<DrawerButton>(R.id.drawer_favourites)
            onDrawerClick(favouritesButton) {  appNavigation.openFavourites() }
        val touristGuideButton = drawerView.findViewById<DrawerButton>(R.id.drawer_tourist_guide)
            onDrawerClick(touristGuideButton) {   appNavigation.openTouristGuide()  }
        val aboutParkButton = drawerView.findViewById<DrawerButton>(R.id.drawer_about_park)
            onDrawerClick(aboutParkButton) {  appNavigation.openAboutPark()  }
        val qrScannerButton = drawerView.findViewById<DrawerButton>(R.id.drawer_qr_scanner)
            // Unlike the other entries, this one does not finish the activity, because that
            // activity launches the scan and later receives its result.
            qrScannerButton.onClick { openQrScanner() }
        val settingsButton = drawerView.findViewById<DrawerButton>(R.id.drawer_settings)
            onDrawerClick(settingsButton) {  appNavigation.openSettings()  }
    }

    private fun openQrScanner() {
        // Each click creates a new PermissionManager and subscribes to its camera permission
        // result.
        PermissionManager(activity)
            .cameraPermission
            .subscribeBy {
                if (it) {
                    // The scan is launched through the activity, so its result arrives in that
                    // activity's onActivityResult.
                    IntentIntegrator(activity)
                        .setBeepEnabled(true)
                        .initiateScan()
                }
                else {
                    // When permission is refused, no scan starts and only this message is shown.
                    DatabaseInterferer.Memory.context.toast(TreespotApplication.getString(R.string.msg_require_camera))
                }
            }
    }

    // The activity hands on its results, so that a scanned code opens its place or address
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Boolean result is ignored here, so a result that holds no scan is simply dropped.
        activity.openQrScanResult(appNavigation, requestCode, resultCode, data)
    }

    private fun onDrawerClick(view: View, lambda: () -> Unit) = view.onClick {
        // Finishing first keeps the drawer's activity off the back stack under the screen the
        // lambda then opens.
        activity.finish()
        lambda()
    }
}

/** Opens what a QR scan read: the place of a `#i<id>` code, any other text as an address; false when [data] holds no scan */
fun Activity.openQrScanResult(appNavigation: AppNavigation, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // parseActivityResult yields null for a request code that is not the scanner's, and the
    // contents are null when the scan is cancelled.
    val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents ?: return false
    // For "park#i42", the text after the last "#i" is "42", which gives 42. "page#x" has no "#i",
    // so the text is empty and the result is null. "a#i12b" does not parse as a number, so it also
    // gives null.
    val itemId = if (scanResult.contains("#")) scanResult.substringAfterLast("#i", "").toIntOrNull() else null
    if (itemId != null) {
        appNavigation.openPlaceDetail(ItemId(itemId))
    } else {
        try {
            // Any text that is not an id is parsed as a URI and handed to whichever app can view
            // it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scanResult)))
        } catch (e: ActivityNotFoundException) {
            // No installed app can open the scanned content
        }
    }
    // True means a scan was read, even when no app could open it.
    return true
}

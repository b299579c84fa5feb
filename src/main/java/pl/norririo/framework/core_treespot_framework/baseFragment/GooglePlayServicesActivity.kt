/*
 * Activity whose whole screen is a padded text telling the user to install Google Play services.
 * Tapping the text opens their store page, in the store app when one exists and in the browser
 * otherwise.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import pl.norririo.framework.core_treespot_framework.R

/**Shown instead of a map when Google Play services are missing: says so and leads to them in the store.*/
class GooglePlayServicesActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 24 density-independent pixels in device pixels, for example 48 at density 2.
        val padding = (resources.displayMetrics.density * 24).toInt()
        setContentView(TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            setText(R.string.google_play_services_required)
            // The text itself is the only tap target.
            setOnClickListener { openStore() }
        })
    }

    private fun openStore() {
        try {
            // Tries the store app's market scheme first.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PLAY_SERVICES_PACKAGE")))
        } catch (e: ActivityNotFoundException) {
            // Falls back to the web store page when no app handles the market scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$PLAY_SERVICES_PACKAGE")))
        }
    }

    companion object {
        private const val PLAY_SERVICES_PACKAGE = "com.google.android.gms"
    }
}

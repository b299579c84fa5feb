/*
 * Extension that opens the app's own Play Store listing by firing an ACTION_VIEW intent built from
 * packageName.
 */
package pl.norririo.library.appReviewUiLibrary.extension

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.openRating(){
    val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

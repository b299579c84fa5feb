/*
 * Starts CumulativeMapFeatureActivity with a CumulativeMapPolicy in its extras, and reads that
 * policy back out of a Bundle.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

class CumulativeMapEntryPoint(private val context: Context) {

    fun startWithPolicy(policy: CumulativeMapPolicy) {
        val intent = Intent(context, CumulativeMapFeatureActivity::class.java)
            .putExtras(Bundle().apply { putParcelable("cumulativeMapPolicy", policy) })
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

fun Bundle.getCumulativeMapPolicy(): CumulativeMapPolicy? {
    // This must use the same key as the writer above; it returns null when the extra is absent.
    return getParcelable("cumulativeMapPolicy")
}

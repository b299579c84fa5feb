/*
 * Bundles the request code, result code and optional intent of one result.
 */
package pl.norririo.framework.core.activityResult

import android.content.Intent

data class ActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
)

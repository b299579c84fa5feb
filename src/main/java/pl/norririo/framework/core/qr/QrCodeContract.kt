/*
 * Activity-result contract that builds a ZXing scan intent from an IntentIntegrator bound to an
 * activity or fragment, and turns the returned intent into the scanned text.
 */
package pl.norririo.framework.core.qr

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.zxing.integration.android.IntentIntegrator

class QrCodeContract private constructor(
    private val integrator: IntentIntegrator
) : ActivityResultContract<Unit, String>(){
    constructor(activity: FragmentActivity): this(IntentIntegrator(activity))
    constructor(fragment: Fragment): this(IntentIntegrator.forSupportFragment(fragment))

    /**
     * Each call sets unlocked orientation and no beep on the shared integrator.
     */
    override fun createIntent(context: Context, input: Unit): Intent {
        return integrator.setOrientationLocked(false)
            .setBeepEnabled(false)
            .createScanIntent()
    }

    /**
     * Passing REQUEST_CODE makes parseActivityResult accept the result; a null result or null
     * contents becomes an empty string.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String =
        IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent)?.contents
            ?: ""
}

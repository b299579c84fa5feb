/*
 * Builds a QrCodeCall with no listener, for callers that launch and await it themselves; the
 * Fragment form needs an attached fragment.
 */
@file:JvmName("QrCodeLauncherKt")

package pl.norririo.framework.core.qr

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Fragment.prepareQrCall(): QrCodeCall{
    val launcher = QrCodeLauncher(
        this,
        QrCodeContract(this),
        this.requireActivity()
    )
    return launcher.prepareCall()
}

fun FragmentActivity.prepareQrCall() =
    QrCodeLauncher(this, QrCodeContract(this), this).prepareCall()

/*
 * Suspend callbacks that QrCallWrapper invokes once a launch attempt resolves.
 */
package pl.norririo.framework.core.qr

interface QrListener {
    suspend fun noCameraPermission()
    suspend fun onQrLoaded(qr: String)
}

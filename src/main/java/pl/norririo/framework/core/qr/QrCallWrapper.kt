/*
 * Connects a QrCodeCall to a QrListener. Both entry points get a launch result from the call, then
 * resolveResult either awaits the scanned text and passes it on, or reports a missing camera
 * permission.
 */
package pl.norririo.framework.core.qr

class QrCallWrapper(
    val call: QrCodeCall,
    val listener: QrListener
) {
    suspend fun checkIfShouldBeLaunched() {
        val launchResult = call.checkIfShouldBeLaunched()
        resolveResult(launchResult, call)
    }

    private suspend fun resolveResult(launchResult: QrCodeCall.Result?, call: QrCodeCall) {
        when(launchResult){
            QrCodeCall.Result.Launched -> {
                val qrResult = call.await()
                listener.onQrLoaded(qrResult)
            }
            QrCodeCall.Result.NoCameraPermission -> listener.noCameraPermission()
            else -> {}
        }
    }

    suspend fun launch() {
        val launchResult = call.launch()
        resolveResult(launchResult, call)
    }
}

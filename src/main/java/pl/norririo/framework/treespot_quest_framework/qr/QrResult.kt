/*
 * Outcome of a QR scan: Success holds the scanned URL, and Failed holds nothing.
 */
package pl.norririo.framework.treespot_quest_framework.qr

sealed class QrResult {
    class Success(val url: String) : QrResult()
    object Failed : QrResult()
}

/*
 * Receives the outcomes of a QR scan: a missing permission, an unrecognised code, a website to
 * open, or one of four item detail screens to show.
 */
package pl.norririo.treespot.guideCommon.qr

import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId

interface TreespotQrListener {

    fun noCameraPermission()

    fun unknownCode(code: TreespotCode)

    fun openWebsite(www: String)

    fun openPlaceDetail(itemId: ItemId)
    fun openTripDetail(itemId: ItemId)
    fun openEventDetail(itemId: ItemId)
    fun openArticleDetail(itemId: ItemId)
}

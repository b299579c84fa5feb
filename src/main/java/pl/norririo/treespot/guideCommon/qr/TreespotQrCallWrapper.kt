/*
 * Turns raw QR scan results into navigation calls on a TreespotQrListener. Scanned text is parsed
 * into a TreespotCode: URLs go to openWebsite, item ids are resolved through GuideTypeRepository
 * to a detail screen, and unknown codes go to unknownCode. A missing camera permission is passed
 * straight through. The item lookup suspends, so results must arrive from a coroutine.
 */
package pl.norririo.treespot.guideCommon.qr

import pl.norririo.framework.core.qr.QrListener
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository

class TreespotQrCallWrapper(
    private val guideTypeRepository: GuideTypeRepository,
    private val treespotQrListener: TreespotQrListener
) : QrListener {

    /**
     * Every scanned string is parsed first and then dispatched by its code kind.
     */
    override suspend fun onQrLoaded(qr: String) {
        onNewQrCode(TreespotCode.from(qr))
    }

    override suspend fun noCameraPermission() {
        treespotQrListener.noCameraPermission()
    }

    private suspend fun onNewQrCode(code: TreespotCode) {
        // Only the id branch suspends, because it has to query the repository for the item's type.
        when (code) {
            is TreespotCode.Id -> handleItemQrCode(code)
            is TreespotCode.Url -> handleUrlQrCode(code)
            is TreespotCode.Unknown -> handleUnknownQrCode(code)
        }
    }

    private fun handleUnknownQrCode(code: TreespotCode) {
        treespotQrListener.unknownCode(code)
    }

    private fun handleUrlQrCode(code: TreespotCode.Url) {
        treespotQrListener.openWebsite(code.url)
    }

    private suspend fun handleItemQrCode(code: TreespotCode.Id) {
        val itemId = code.itemId
        // The stored category decides which of the four detail screens opens.
        when (guideTypeRepository.getType(itemId)) {
            CategoryType.PLACE -> {
                treespotQrListener.openPlaceDetail(itemId)
            }
            CategoryType.TRIP -> {
                treespotQrListener.openTripDetail(itemId)
            }
            CategoryType.EVENT -> {
                treespotQrListener.openEventDetail(itemId)
            }
            CategoryType.ARTICLE -> {
                treespotQrListener.openArticleDetail(itemId)
            }
            else -> {
                treespotQrListener.unknownCode(code)
            }
        }
    }

}

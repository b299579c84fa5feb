/*
 * Immutable screen snapshot. Its defaults show loading with no panorama, which matches the state
 * before any result.
 */
package pl.norririo.treespot.appGuide.panorama.detail

import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

data class PanoramaDetailViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val panorama: ItemMultimedia.ScaledPhoto.Panorama? = null
)

/*
 * Defaults describe the state before any result arrives: loading is shown and the item list is
 * empty.
 */
package pl.norririo.treespot.featureAudioGuide.map.viewData

data class AudioGuideMapViewState (
    val showLoading:Boolean = true,
    val showSuccess:Boolean = false,
    val showError:Boolean = false,
    val audioMapItems: List<AudioMapItem> = listOf()
)

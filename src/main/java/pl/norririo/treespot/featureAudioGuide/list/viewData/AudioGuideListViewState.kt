/*
 * With its defaults, the screen starts in loading with an empty list.
 */
package pl.norririo.treespot.featureAudioGuide.list.viewData

data class AudioGuideListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val audioItems: List<AudioListView> = emptyList()
)

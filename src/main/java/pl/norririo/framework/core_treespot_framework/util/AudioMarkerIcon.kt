package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

/**Icon of the audio marker on the map.*/
sealed class AudioMarkerIcon {
    object None : AudioMarkerIcon()
    data class Icon(@DrawableRes val drawableId: Int) : AudioMarkerIcon()
}

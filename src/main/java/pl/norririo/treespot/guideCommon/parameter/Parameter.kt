/*
 * Models guide parameters as a sealed hierarchy. Simple carries a SimpleParameterType and a unit,
 * and Enum carries a fixed list of options with an empty unit. Both share the id, group and icon
 * flag, and they derive their hidden state and picture URL from those shared fields.
 */
package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

sealed class Parameter(
    val id: Int,
    val name: String,
    val group: ParameterGroup,
    parameterHidden: Boolean,
    val unit: String,
    val hasIcon: Boolean
) {

    /**
     * A parameter is hidden if either its group or its own flag is hidden, so a visible parameter
     * in a hidden group still counts as hidden.
     */
    val isHidden: Boolean = group.isHidden || parameterHidden

    fun getPhoto(size: ImageSize = ImageSize.XXLARGE): Photo {
        return Photo.Url(UrlProvider.getParamPictureUrl(id, size))
    }

    class Simple(
        id: Int,
        name: String,
        group: ParameterGroup,
        isHidden: Boolean,
        val simpleType: SimpleParameterType,
        unit: String,
        hasIcon: Boolean
    ) : Parameter(id, name, group, isHidden, unit, hasIcon)


    /**
     * Enum parameters pass an empty unit, so their values print with no unit suffix.
     */
    class Enum(
        id: Int,
        name: String,
        group: ParameterGroup,
        isHidden: Boolean,
        val options: List<Option>,
        hasIcon: Boolean
    ) : Parameter(id, name, group, isHidden, "", hasIcon) {

        data class Option(
            val id: Int,
            val name: String
        ) {
            fun getIcon(size: ImageSize = ImageSize.MEDIUM) = Photo.Url(UrlProvider.getParamEnumPictureUrl(id))
        }
    }
}

package pl.norririo.framework.repertoire.entities

import pl.norririo.framework.core_treespot_framework.constants.Constants

/**Type of a show, as stored in `show.type`.*/
enum class ShowType(val text: String) {
    MOVIE(Constants.ShowType.MOVIE),
    PLAY(Constants.ShowType.PLAY);

    companion object {
        fun fromString(text: String): ShowType = values().firstOrNull { it.text == text } ?: MOVIE
    }
}

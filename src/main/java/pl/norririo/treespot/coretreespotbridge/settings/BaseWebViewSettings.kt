package pl.norririo.treespot.coretreespotbridge.settings

/**Font settings of the html shown in web views.*/
abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_PATH: String
    abstract val WEB_VIEW_FONT_SIZE: String
    open val WEB_VIEW_FONT_COLOR: String = "#000000"
    open val WEB_VIEW_FONT_SPACING: Int = 0
}

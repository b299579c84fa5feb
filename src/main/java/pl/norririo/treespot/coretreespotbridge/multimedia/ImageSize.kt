/*
 * Seven image sizes from smallest to largest, each paired with a short text code such as "xs".
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

enum class ImageSize(val text: String) {
    XSMALL("xs"),
    SMALL("s"),
    MEDIUM("m"),
    LARGE("l"),
    XLARGE("xl"),
    XXLARGE("xxl"),
    XXXLARGE("xxxl")
}

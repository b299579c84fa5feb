/*
 * Declares two constant tags, SCROLL_TO_TOP and EMPTY_TAG, with no attached data.
 */
package pl.norririo.library.lists.recyclerView

enum class ScreenModelTag {

    SCROLL_TO_TOP, EMPTY_TAG

}

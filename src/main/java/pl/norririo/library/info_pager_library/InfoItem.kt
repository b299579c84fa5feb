/*
 * Data for one tab and, if available, one pager page; null optional fields mean no category text
 * or alternate icon.
 */
package pl.norririo.library.info_pager_library

data class InfoItem(
    val drawableRes: Int,
    val textAction: String,
    val text: String,
    val available: Boolean,
    val onActionClick: (item: Any?) -> Any?,
    val categoryText: String? = null,
    val unavailableDrawableRes: Int? = null,
    val selectedDrawableRes: Int? = null
)

/*
 * Operations HorizontalInfoPager implements to set items and the tab line's colour or drawable.
 */
package pl.norririo.library.info_pager_library

interface InfoPager{
    fun setInfoItems(items: List<InfoItem>, item: Any? = null)
    fun setLineColor(colorRes: Int)
    fun setLineDrawable(drawableRes: Int)
}

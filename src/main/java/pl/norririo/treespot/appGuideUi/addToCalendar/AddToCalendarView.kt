/*
 * Builds an action-styled chip that works as an add-to-the-calendar button. It shows a reminder
 * icon and a white fill, with the outline and the text in the theme's secondary color.
 */
package pl.norririo.treespot.appGuideUi.addToCalendar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.google.android.material.chip.Chip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuideUi.R

/**
 * The caller's context is wrapped with the chip action style before it reaches the Chip
 * constructor, so the chip is built under that style.
 */
class AddToCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : Chip(
    ContextThemeWrapper(
        context,
        R.style.Widget_MaterialComponents_Chip_Action
    ), attrs
) {


    init {
            // Resolves the colorSecondary theme attribute once; the stroke and the text both reuse
            // this color.
            val iconColor = context.loadColor(context.getAttrColorRes(R.attr.colorSecondary))
            // 0xFFFFFFFF is opaque white in ARGB. toInt wraps it to the signed Int that
            // ColorStateList expects.
            chipBackgroundColor = ColorStateList.valueOf(0xFFFFFFFF.toInt())
            chipCornerRadius = context.dipF(17)
            chipEndPadding = context.dipF(8)
            chipStartPadding = context.dipF(8)
            chipStrokeWidth = context.dipF(1.5f)
            chipStrokeColor = ColorStateList.valueOf(iconColor)
            chipIconSize = context.dipF(20)
            setText(R.string.add_to_the_calendar)
            setTextColor(iconColor)
            setChipIconResource(R.drawable.ic_reminder)
        }
}

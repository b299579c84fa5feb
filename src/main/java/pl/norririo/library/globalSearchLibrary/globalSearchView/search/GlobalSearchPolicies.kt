/*
 * Reads the GlobalSearchView XML attributes once, at construction, into typed policies and two
 * plain settings. Each integer attribute maps to an enum case by a fixed index. An unknown index
 * throws IllegalArgumentException, so a bad layout fails as soon as this object is built. Property
 * initializers run in declaration order, so the typed array must stay declared above every
 * property that reads it.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import pl.norririo.library.globalSearchLibrary.R
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ConfirmQueryPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.OnBackPressedPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.OnResultSelectedPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.view_utils_library.dipF

class GlobalSearchPolicies(
    context: Context,
    attrs: AttributeSet
) {

    /**
     * No default style attribute or resource is passed, so values come only from the layout's
     * attrs and the theme.
     */
    private val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GlobalSearchView, 0, 0)

    /**
     * A missing attribute reads as 0, giving STOP_QUEERING. Index 1 is DO_NOTHING and 2 is
     * REMOVE_FOCUS, which is not the enum's declaration order.
     */
    val backPressedPolicy: OnBackPressedPolicy = when (typedArray.getInteger(R.styleable.GlobalSearchView_backPressedPolicy, 0)) {
        0 -> OnBackPressedPolicy.STOP_QUEERING
        1 -> OnBackPressedPolicy.DO_NOTHING
        2 -> OnBackPressedPolicy.REMOVE_FOCUS
        else -> throw IllegalArgumentException("Back pressed policy has to be stop_queering or do_nothing")
    }
    /**
     * Here 0, also the default, means NOT_ALLOWED, the reverse of the enum's own order.
     */
    val confirmQueryPolicy: ConfirmQueryPolicy = when (typedArray.getInteger(R.styleable.GlobalSearchView_confirmQueryPolicy, 0)) {
        0 -> ConfirmQueryPolicy.NOT_ALLOWED
        1 -> ConfirmQueryPolicy.ALLOWED
        else -> throw IllegalArgumentException("Confirm query policy has to be not_allowed or allowed")
    }
    val resultSelectedPolicy: OnResultSelectedPolicy = when (typedArray.getInteger(R.styleable.GlobalSearchView_onResultSelectedPolicy, 0)) {
        0 -> OnResultSelectedPolicy.SHOW_RESULT_ON_LABEL
        1 -> OnResultSelectedPolicy.CLEAR_GLOBAL_SEARCH
        else -> throw IllegalArgumentException("Result selected policy has to be show_result or clear_global_search")
    }
    /**
     * The default index 2 gives SHOW_REMOVE_AND_SEARCH, so both buttons are allowed unless the
     * layout says otherwise.
     */
    val actionButtonPolicy: ShowActionButtonPolicy = when (typedArray.getInteger(R.styleable.GlobalSearchView_actionButtonPolicy, 2)) {
        0 -> ShowActionButtonPolicy.SHOW_SEARCH
        1 -> ShowActionButtonPolicy.SHOW_REMOVE
        2 -> ShowActionButtonPolicy.SHOW_REMOVE_AND_SEARCH
        else -> throw IllegalArgumentException("End icon policy has to be show_search or show_remove or show_remove_and_search")
    }
    /**
     * Read as a dimension in pixels. Without the attribute it falls back to the value dipF returns
     * for 240.
     */
    val listMaxHeight: Float = typedArray.getDimension(R.styleable.GlobalSearchView_resultListHeight, context.dipF(240))
    val enableLogging: Boolean = typedArray.getBoolean(R.styleable.GlobalSearchView_enableLogging, false)

}

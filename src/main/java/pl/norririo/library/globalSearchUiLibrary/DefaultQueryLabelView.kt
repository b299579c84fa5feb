/*
 * Draws the collapsed search field as an outlined card showing either the picked result, the
 * confirmed query or a hint, plus one end action icon. Callers push state through
 * renderResultOrQuery. It stores both values, picks the search or close icon, and then fills the
 * text and photo views. The listeners are read only when a click happens, so they can be set at
 * any time.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel.QueryLabelView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView

class DefaultQueryLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) :
    MaterialCardView(context, attrs), QueryLabelView {

    var result: SearchResult? = null
    var confirmedQuery: String? = null
    override var onFieldClickedListener: (() -> Unit)? = null
    override var removeLabelListener: (() -> Unit)? = null
    override var actionButtonPolicy: ShowActionButtonPolicy = ShowActionButtonPolicy.SHOW_REMOVE_AND_SEARCH


    init {
        // attachToRoot is true, so the inflated children become children of this card and the
        // later findViewById calls on the card find them.
        layoutInflater.inflate(R.layout.query_label_view, this, true)

        strokeWidth = dip(1)
        strokeColor = Color.BLACK
        radius = dipF(4)
        cardElevation = dipF(5)

        // A click anywhere on the card, not only on the end icon, reports a field click.
        onClick { onFieldClickedListener?.invoke() }
    }

    private fun setSearchEndIcon() {
        // Both icon setters share the single label_action_view, so whichever runs last decides its
        // image, description and click action. A false policy flag hides the icon instead.
        if (actionButtonPolicy.canShowSearch) {
            with(findViewById<ImageView>(R.id.label_action_view)) {
                showView()
                setImageResource(R.drawable.global_search_ic_search)
                contentDescription = context.getString(R.string.search)
                onClick { onFieldClickedListener?.invoke() }
            }
        } else {
            findViewById<ImageView>(R.id.label_action_view).hideView()
        }
    }

    private fun setCloseEndIcon() {
        if (actionButtonPolicy.canShowRemove) {
            with(findViewById<ImageView>(R.id.label_action_view)) {
                showView()
                setImageResource(R.drawable.global_search_ic_close)
                contentDescription = context.getString(R.string.close)
                onClick { removeLabelListener?.invoke() }
            }
        } else {
            findViewById<ImageView>(R.id.label_action_view).hideView()
        }
    }

    override fun renderResultOrQuery(result: SearchResult?, confirmedQuery: String?) {
        this.result = result
        this.confirmedQuery = confirmedQuery
        println("Rendering result $result and query $confirmedQuery")
        // The search icon appears only when there is no result and the query is blank. For
        // example, null and "  " give the search icon and the hint text; null and "cat" give the
        // close icon and the text cat; any result gives the close icon.
        if (result == null) {
            if (confirmedQuery.isNullOrBlank()) {
                setSearchEndIcon()
            } else {
                setCloseEndIcon()
            }
        } else {
            setCloseEndIcon()
        }
        if (result != null) {
            renderResult(result)
        } else {
            renderQuery(confirmedQuery)
        }
    }

    private fun renderQuery(confirmedQuery: String?) {
        val text = if (confirmedQuery.isNullOrBlank()) resources.getString(R.string.global_search_hint) else confirmedQuery
        findViewById<TextView>(R.id.label_text_view).text = text
        findViewById<ImageView>(R.id.label_photo_view).hideView()
    }

    private fun renderResult(result: SearchResult) {
        findViewById<TextView>(R.id.label_text_view).text =
            result.selectedResultText.getText(context)
        result.icon?.let {
            findViewById<ImageView>(R.id.label_photo_view).apply {
                showView()
                // Inside apply, findViewById is the ImageView's own, and it matches the view
                // itself because the view carries that id.
                it.load(this@DefaultQueryLabelView).loadInto(
                    findViewById(R.id.label_photo_view)
                )
            }
        } ?: findViewById<ImageView>(R.id.label_photo_view).hideView()
    }

    /**
     * The cast makes the call resolve to the View extension; without it, the member would call
     * itself again.
     */
    override fun showView() { (this as View).showView() }
    override fun hideView() { (this as View).hideView() }
}

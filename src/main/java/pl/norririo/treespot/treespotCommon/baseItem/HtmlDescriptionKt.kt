/*
 * Lets a TextView show an HtmlDescription directly by delegating to loadToTextView.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.TextView

fun TextView.setDescription(htmlDescription: HtmlDescription) {
    htmlDescription.loadToTextView(this)
}

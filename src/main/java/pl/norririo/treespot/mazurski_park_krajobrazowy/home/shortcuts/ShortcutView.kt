/*
 * Renders one Shortcut as a tappable view by inflating view_shortcut into itself, filling the name
 * and icon, and forwarding clicks to the shortcut's callback.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.shortcuts

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

class ShortcutView(
    context: Context,
    val shortcut: Shortcut
) :ConstraintLayout(context, null){
    init {
        // Inflating with attachToRoot true makes the layout's children part of this view, so the
        // lookups below must run after this.
        getLayoutInflater().inflate(R.layout.view_shortcut, this, true)
        findViewById<TextView>(R.id.shortcut_name).setText(shortcut.nameRes)
        shortcut.icon.load(this).loadInto(findViewById(R.id.shortcut_icon))
        onClick { shortcut.onClick() }
    }
}

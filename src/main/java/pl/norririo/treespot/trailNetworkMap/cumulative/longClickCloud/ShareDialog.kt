/*
 * Shows a dialog with two buttons. Each button reports its DialogShareType through onButtonClick
 * and then closes the dialog.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.longClickCloud

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.trailNetworkMap.R

class ShareDialog(context: Context) : Dialog(context) {

    /**
     * Set this before the user taps a button; while it is null, a tap only dismisses the dialog.
     */
    var onButtonClick: ((DialogShareType) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)

        findViewById<TextView>(R.id.share_location).apply {
            onClick {
                // The callback runs before dismiss, so it sees the dialog still open.
                onButtonClick?.invoke(DialogShareType.SHARE_LOCATION)
                dismiss()
            }
        }

        findViewById<TextView>(R.id.open_google_maps).apply {
            onClick {
                onButtonClick?.invoke(DialogShareType.OPEN_GOOGLE_MAPS)
                dismiss()
            }
        }
    }
}

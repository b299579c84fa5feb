/*
 * Lists the help a player may use, as a Parcelable enum.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class HelpUsed : Parcelable {
    NO_HELP, SHOW_MARKER, MOVE_TO_GAME
}

/*
 * Supplies the command pager's pages. It uses a single view type and one holder inflated from
 * navigation_command_item. Each bind shows the turn type's icon only when the command's poi is a
 * Landmark.Turn, and sets the text from generateTextToSpeech with the holder's context.
 */
package pl.norririo.library.navigationViewLibrary.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationViewLibrary.R
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.navigationViewLibrary.iconResource

/**
 * One page per command: the turn icon and the spoken text of the command
 */
class NavigationViewHolderManager : ViewHolderManager<NextCommand>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<NextCommand> =
        CommandViewHolder(inflater.inflate(R.layout.navigation_command_item, parent, false))

    /**
     * Every item returns type 0, so createViewHolder never needs to look at viewType.
     */
    override fun getType(item: NextCommand, position: Int): Int = 0

    private class CommandViewHolder(itemView: View) : BaseViewHolder<NextCommand>(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.command_icon)
        private val text: TextView = itemView.findViewById(R.id.command_text)

        override fun bind(position: Int, entity: NextCommand) {
            val poi = entity.poi
            if (poi is Landmark.Turn) {
                icon.setImageResource(poi.turnType.iconResource)
                // Visibility is set in both branches because holders are reused. A holder that
                // showed a turn and is rebound to a non-turn command would otherwise keep the old
                // icon.
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
            text.text = entity.generateTextToSpeech(itemView.context)
        }
    }
}

/*
 * Shows quest progress as the percentage of completed games, on a seek bar the user cannot move
 * and a text label, both fed by one integer calculation.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress

import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import pl.norririo.framework.treespot_quest_framework.R

open class BaseQuestProgressBinder(itemView: View, val context: Context) {

    private val progress: SeekBar? = itemView.findViewById(R.id.progress)
    private val progressText: TextView? = itemView.findViewById(R.id.progress_text)

    fun bind(activeGame:Int, totalGames: Int) {
        bindProgress(activeGame, totalGames)
        bindProgressText(activeGame, totalGames)
    }

    protected open fun bindProgress(activeGame:Int, totalGames: Int) {
        // Consuming every touch keeps the user from dragging the bar.
        progress?.setOnTouchListener { _, _ -> true }
        val serverProgress = calculateProgress(activeGame, totalGames)
        // A zero result is drawn as 1 so the bar never looks empty, while the text still reads 0%.
        progress?.progress = if (serverProgress == 0) 1 else serverProgress
    }

    protected open fun bindProgressText(activeGame:Int, totalGames: Int) {
        progressText?.text = "${calculateProgress(activeGame, totalGames)}%"
    }

    private fun calculateProgress(activeGame:Int, totalGames: Int):Int {
        // Truncates toward zero: 3 of 8 gives 37.5, shown as 37; zero total games yields 0 instead
        // of dividing by zero.
        return if (totalGames!= 0) (activeGame.toFloat() / totalGames.toFloat() * 100).toInt()
        else 0
    }

}

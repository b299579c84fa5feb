/*
 * Shows a game screen, supplied by a subclass, inside a dialog that uses the full-screen style and
 * fills 90% of the display's width and 80% of its height. The game read from this dialog's own
 * arguments is copied into the child fragment's arguments. When the child reports the game
 * finished, gameFinishedListener runs and the dialog dismisses itself. After recreation, the
 * fragment manager restores the child on its own, and only its finish callback is wired again.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.putGame

abstract class AbstractGameDialog : DialogFragment() {

    /**
     * Invoked once, just before dismissal. It is a plain field and is not written to saved state.
     */
    var gameFinishedListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, or the theme is not
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // These are fractions of the display size. On a 1080×1920 display the window becomes
            // 972×1536.
            val windowPercent = 0.9f
            val heightPercent = 0.8f

            val display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = (size.x * windowPercent).toInt()
            val height = (size.y * heightPercent).toInt()
            window?.setLayout(width, height)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Called only on first creation. It must return a new instance, because this class sets its
     * arguments and adds it to the child fragment manager.
     */
    abstract fun getGameDialogFragment(): AbstractGameFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = activity!!.layoutInflater.inflate(R.layout.quest_dialog_game, container, false)

        // Only the game is copied into a fresh Bundle, so the child sees none of this dialog's
        // other arguments. With no game, the child gets an empty Bundle.
        val game = arguments?.getGame()
        val gameArguments = Bundle()
        if (game != null) {
            gameArguments.putGame(game)
        }

        // Adding the fragment again after recreation would replace the child that was restored,
        // and its state would be lost.
        if (savedInstanceState == null) {
            val gameDialogFragment = getGameDialogFragment()
            gameDialogFragment.arguments = gameArguments
            gameDialogFragment.gameFinishedListener = { onGameFinished() }
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, gameDialogFragment as Fragment).commit()
        } else {
            // Lambdas are not kept in saved state, so the restored child needs its callback again.
            // The safe cast leaves nothing wired if the container holds some other fragment.
            val gameDialogFragment = childFragmentManager.findFragmentById(R.id.fragment_container) as? AbstractGameFragment
            gameDialogFragment?.gameFinishedListener = { onGameFinished() }
        }
        return view
    }

    /**
     * The listener runs before dismiss(), while the dialog is still attached.
     */
    private fun onGameFinished() {
        gameFinishedListener?.invoke()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and touches outside do not close the dialog. In this class, dismiss() is
        // reached only through onGameFinished.
        isCancelable = false
    }

}

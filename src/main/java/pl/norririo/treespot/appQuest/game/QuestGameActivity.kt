/*
 * Hosts QuestGameFragment in a FrameLayout built in code and passes the intent extras as its
 * arguments. The container id is saved and reused on recreation, so the restored fragment finds
 * its container again.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class QuestGameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(this).apply {
            // A new generated id would not match the one the fragment manager restores into; a
            // missing key yields NO_ID, which falls back to a fresh id.
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)
                ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        }
        containerId = frameLayout.id
        setContentView(frameLayout)
        // On restore the fragment manager re-adds the old fragment, so adding one here too would
        // duplicate it.
        if (savedInstanceState == null) {
            val fragment = QuestGameFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .replace(frameLayout.id, fragment)
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    /**
     * Holds the current container id for onSaveInstanceState.
     */
    private var containerId: Int = View.NO_ID

    private companion object {
        const val KEY_CONTAINER_ID = "quest_game_container_id"
    }
}

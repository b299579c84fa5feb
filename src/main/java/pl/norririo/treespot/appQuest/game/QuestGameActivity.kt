package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class QuestGameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = QuestGameFragment()
            fragment.arguments = intent.extras
            val frameLayout = FrameLayout(this).apply {
                id = View.generateViewId()
            }
            setContentView(frameLayout)
            supportFragmentManager.beginTransaction()
                .replace(frameLayout.id, fragment)
                .commit()
        }
    }
}

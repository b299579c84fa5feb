/*
 * Reads the JSON answers string into the current task's answers array, and skips the assignment
 * when the game has no current task.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import org.json.JSONTokener
import pl.norririo.library.android_utils_library.trimBackslashSigns

internal class AbstractGameFragmentPrepareWebViewCallbackClosure1x3(
    private val gameManager: GameManager,
) : (String) -> Unit {
    override fun invoke(answers: String) {
        val task = gameManager.questGame.currentTask
        if (task != null) {
            // The text of the parsed value is cut at each comma, and every piece goes through
            // trimBackslashSigns. JSONTokener throws when the input is not valid JSON.
            task.answers = JSONTokener(answers).nextValue().toString().split(',').map(String::trimBackslashSigns).toTypedArray()
        }
    }
}

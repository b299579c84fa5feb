package pl.norririo.treespot.appGuide.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Base fragment for holding item modifiers.
 * Modifiers are saved as a snapshot when the view is destroyed and loaded from it
 * (or from the defaults, when the snapshot is empty) when the view state is restored.
 */
abstract class ModifiersFragment(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId) {

    protected abstract fun saveSnapshot(snapshot: List<ItemModifier>)

    protected abstract fun getSnapshot(): List<ItemModifier>

    protected abstract fun getDefaults(): List<ItemModifier>

    protected abstract fun gatherModifiers(): List<ItemModifier>

    protected abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Keeps the instance across configuration changes, so onDestroy, which clears the
        // snapshot, is not reached on rotation.
        retainInstance = true
        loadModifiersToStartWith()
    }

    private fun loadModifiersToStartWith() {
        val snapshot = getSnapshot()
        // An empty snapshot means nothing was saved, so the defaults are loaded instead.
        val modifiersToStartWith = snapshot.takeIf {
            it.isNotEmpty()
        } ?: getDefaults()

        loadForModifiers(modifiersToStartWith)
    }

    override fun onDestroyView() {
        // Gathered before super, while the views holding the modifiers still exist.
        saveSnapshot(gatherModifiers())
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        //Clear the snapshot so a newly created fragment starts from the defaults
        saveSnapshot(emptyList())
    }
}

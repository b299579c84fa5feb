/*
 * Function object that hands each restored view state to the fragment's renderViewState.
 */
package pl.norririo.treespot.appQuest.detail

internal class QuestDetailFragmentOnViewStateRestoredClosure(private val fragment: QuestDetailFragment) : (QuestDetailViewState) -> Unit {

    override fun invoke(state: QuestDetailViewState) {
        fragment.renderViewState(state)
    }
}

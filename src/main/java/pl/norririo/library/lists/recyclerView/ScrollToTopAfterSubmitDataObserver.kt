/*
 * Watches a RecyclerView adapter and scrolls the list back to position 0 when its data changes,
 * but never on the first event it receives. Each callback checks the shared wasFirstEvent flag
 * before scrolling and then sets it, so the first event only arms the observer. Range changes that
 * carry a payload are ignored, and moves count only when scrollOnMoved is true.
 */
package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopAfterSubmitDataObserver(
        private val recyclerView: RecyclerView,
        private val scrollOnMoved: Boolean = false
) : RecyclerView.AdapterDataObserver() {

    private var wasFirstEvent = false

    private fun shouldInvokeEvent() = wasFirstEvent

    override fun onChanged() {
        if (shouldInvokeEvent()) recyclerView.scrollToPosition(0)
        wasFirstEvent = true
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        if (shouldInvokeEvent()) recyclerView.scrollToPosition(0)
        wasFirstEvent = true
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (shouldInvokeEvent()) recyclerView.scrollToPosition(0)
        wasFirstEvent = true
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        if (shouldInvokeEvent()) recyclerView.scrollToPosition(0)
        wasFirstEvent = true
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // A non-null payload returns before the flag is set, so it neither scrolls nor arms the
        // observer.
        if (payload != null) return
        if (shouldInvokeEvent()) recyclerView.scrollToPosition(0)
        wasFirstEvent = true
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        if (scrollOnMoved) {
            if (shouldInvokeEvent()) recyclerView.scrollToPosition(0)
            wasFirstEvent = true
        }
    }

}

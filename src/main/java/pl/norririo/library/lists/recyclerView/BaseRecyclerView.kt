/*
 * Wraps a RecyclerView around a DifferentialListAdapter that initialize creates, after it sets the
 * layout manager and attaches the optional snap helper. Until then, submitted lists wait in
 * pendingItems and pass to the adapter at creation; after that, each submitList goes straight to
 * the adapter as a copy. Taps flow from the adapter's onViewClicked to whatever listener
 * onRowClickedListener last set.
 */
package pl.norririo.library.lists.recyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.lists.recyclerView.touch.TouchResult

/**
 * A RecyclerView of [T] rows backed by a [DifferentialListAdapter]: call [initialize] once,
 * then [submitList] with each new list; [onRowClickedListener] is told which row was tapped.
 */
open class BaseRecyclerView<T : IdentifiableEntity> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Null until initialize runs, and only initialize assigns it; isInitialized and items both
     * follow from it.
     */
    protected var listAdapter: DifferentialListAdapter<T>? = null
        private set

    private var onRowClicked: ((T) -> Unit)? = null

    // A list submitted before initialize() is kept and shown once the adapter exists.
    private var pendingItems: List<T>? = null

    /**
     * Reads the adapter's list once it exists, otherwise the waiting list, otherwise an empty
     * list.
     */
    val items: List<T>
        get() = listAdapter?.getItems() ?: pendingItems.orEmpty()

    val isInitialized: Boolean
        get() = listAdapter != null

    /**
     * The E : T bound accepts a manager for a subtype of the row type. A second call builds a new,
     * empty adapter that replaces the first, because pendingItems was already consumed.
     */
    fun <E : T> initialize(
        viewHolderManager: ViewHolderManager<E>,
        layoutManager: LayoutManager,
        snapHelper: SnapHelper? = null,
        diffCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback(),
        disableClicks: Boolean = false
    ) {
        this.layoutManager = layoutManager
        snapHelper?.attachToRecyclerView(this)

        val newAdapter = DifferentialListAdapter<T>(viewHolderManager, diffCallback, disableClicks)
        // The lambda reads onRowClicked at tap time, so a listener set after initialize is still
        // called.
        newAdapter.onViewClicked = { _, _, item -> onRowClicked?.invoke(item) }
        listAdapter = newAdapter
        adapter = newAdapter

        pendingItems?.let {
            // Cleared before submitting, so the waiting list is handed over only once.
            pendingItems = null
            newAdapter.submitList(it)
        }
    }

    fun onRowClickedListener(listener: ((T) -> Unit)?) {
        onRowClicked = listener
    }

    fun submitList(list: List<T>) {
        val current = listAdapter
        if (current == null) {
            // toList stores a copy, so later changes to the caller's mutable list do not reach the
            // list waiting for the adapter.
            pendingItems = list.toList()
        } else {
            current.submitList(list.toList())
        }
    }

    /** Lets the rows be swiped away in [direction] ([ItemTouchHelper.LEFT], ...); [onSwiped] gets the swiped row. */
    fun touchCallback(direction: Int, onSwiped: (TouchResult<T>) -> Unit) {
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, direction) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder) = false

            override fun onSwiped(viewHolder: ViewHolder, swipeDir: Int) {
                val position = viewHolder.adapterPosition
                // If the adapter gives no row for this position, nothing is removed and onSwiped
                // is not called.
                val item = listAdapter?.getItemOnPosition(position) ?: return
                // Removes the first row equal to the swiped one. For example, with [a, b, c] and b
                // swiped at 1, [a, c] is submitted and onSwiped gets TouchResult(b, 1).
                submitList(items - item)
                onSwiped(TouchResult(item, position))
            }
        }).attachToRecyclerView(this)
    }

    /**
     * Goes through submitList, so before initialize it leaves an empty waiting list.
     */
    fun clear() {
        submitList(emptyList())
    }
}

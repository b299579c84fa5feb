package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.library.baseEntity.IdentifiableEntity

interface AutoUpdatableAdapter {

    /**
     * Allows to properly update RecyclerView.Adapter list items with DiffUtil
     * [compareContent] function to set up which fields are specifically compared to state the difference
     * Input parameters are OLD item and NEW item
     * [payloadCreator] function to create payload to call partial rebind for updated item where Object is:
     * if payload is null => full rebind will be applied <br></br>
     * if payload is not null => full rebind will not be applied - will be assumed it's partial rebind
     * Input parameters are OLD item and NEW item
     * e.g. payload = Pair(KEY_USER_NAME to newUser.userName, KEY_USER_LAST_NAME to newUser.lastName) etc
     */
    fun <T : IdentifiableEntity> RecyclerView.Adapter<*>.autoNotify(oldList: List<T>, newList: List<T>,
                                                                    compareContent: (oldItem: T, newItem: T) -> Boolean,
                                                                    payloadCreator: (oldItem: T, newItem: T) -> Any?): DiffUtil.DiffResult {
        // Both lists are read by index during the diff, so neither may change until it finishes.
        // The result still has to be dispatched to an adapter to take effect.
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Items are matched by id through equalsById. Content and payload are only checked
                // for pairs that match here.
                return oldList[oldItemPosition].equalsById(newList[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return compareContent(oldList[oldItemPosition], newList[newItemPosition])
            }

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            // DiffUtil calls this only for matched items whose contents differ. Returning null
            // asks for a full rebind.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = payloadCreator(oldList[oldItemPosition], newList[newItemPosition])
        })
    }

}

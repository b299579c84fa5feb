package pl.norririo.library.lists.recyclerView.touch

/**
 * @property item Model associated with recyclerview item that is swiped.
 * @property position Actual position of swiped item.
 */
class TouchResult<T>(
    val item: T,
    val position: Int
)

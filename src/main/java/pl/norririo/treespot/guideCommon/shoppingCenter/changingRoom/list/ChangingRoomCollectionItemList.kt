/*
 * Shows ChangingRoomCollectionItem entries in a list view, taking all of its list behaviour from
 * BaseRecyclerView and the layout inflation constructor.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem

class ChangingRoomCollectionItemList(
    context: Context,
    attrs: AttributeSet?
): BaseRecyclerView<ChangingRoomCollectionItem>(context, attrs)

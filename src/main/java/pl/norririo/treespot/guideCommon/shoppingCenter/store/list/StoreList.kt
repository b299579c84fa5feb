/*
 * Displays Store items by specializing BaseRecyclerView for Store, with the (Context,
 * AttributeSet) constructor that layout inflation calls.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.shoppingCenter.store.Store

class StoreList(
    context: Context,
    attrs: AttributeSet?,
) : BaseRecyclerView<Store>(context, attrs)

/*
 * Displays StoreCategory items by specializing the library's BaseRecyclerView, with the (Context,
 * AttributeSet) constructor that layout inflation calls.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.StoreCategory

class StoreCategoryList(
    context: Context,
    attrs: AttributeSet?,
) : BaseRecyclerView<StoreCategory>(context, attrs)

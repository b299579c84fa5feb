/*
 * Recycler view for PriceGroup elements; the (Context, AttributeSet) constructor lets it be
 * inflated from layout XML.
 */
package pl.norririo.treespot.guideCommon.price.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.price.PriceGroup

class PriceGroupList(context: Context, attrs: AttributeSet?) :
    BaseRecyclerView<PriceGroup>(context, attrs)

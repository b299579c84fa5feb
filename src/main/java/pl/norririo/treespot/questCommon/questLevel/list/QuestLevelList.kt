/*
 * A RecyclerView subclass typed to QuestLevel items, with the Context and AttributeSet constructor
 * used when a view is inflated from layout XML.
 */
package pl.norririo.treespot.questCommon.questLevel.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class QuestLevelList(context: Context, attrs: AttributeSet?) :
    BaseRecyclerView<QuestLevel>(context, attrs)

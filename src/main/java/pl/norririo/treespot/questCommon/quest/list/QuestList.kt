/*
 * Specializes BaseRecyclerView to hold Quest items and adds nothing beyond the type.
 */
package pl.norririo.treespot.questCommon.quest.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.quest.Quest

class QuestList
/**
 * The only constructor needs a Context and nullable attributes.
 */
constructor(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Quest>(
    context,
    attrs
)

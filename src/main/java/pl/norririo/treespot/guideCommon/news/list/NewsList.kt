/*
 * Recycler view for News items that takes all its list behaviour from BaseRecyclerView; its
 * (Context, AttributeSet) constructor lets it be inflated from layout XML.
 */
package pl.norririo.treespot.guideCommon.news.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.news.News

class NewsList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<News>(context, attrs)

/*
 * Binds ShoppingCenterArticle as the element type of BaseRecyclerView and adds no behaviour; its
 * constructor suits inflation from layout XML.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.article.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticle

class ShoppingCenterArticleList(context: Context, attrs: AttributeSet?) :
    BaseRecyclerView<ShoppingCenterArticle>(context, attrs)

/*
 * A BaseRecyclerView of Place items, with the Context and AttributeSet constructor that layout
 * inflation calls.
 */
package pl.norririo.treespot.guideCommon.place.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.place.Place

class PlaceList(context: Context, attrs: AttributeSet?):
    BaseRecyclerView<Place>(context, attrs)

/*
 * Declares a recycler view typed to Panorama rows, with the two-argument constructor that layout
 * inflation calls.
 */
package pl.norririo.treespot.appGuide.panorama.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.appGuide.panorama.Panorama

internal class PanoramaList(context: Context, attrs: AttributeSet?) :
    BaseRecyclerView<Panorama>(context, attrs)

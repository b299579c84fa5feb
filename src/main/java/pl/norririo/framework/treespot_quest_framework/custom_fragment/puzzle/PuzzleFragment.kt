/*
 * Shows a 3×3 image puzzle for a quest task. The task's media image is decoded, cut into nine
 * tiles, shuffled into a draggable grid, and checked after each rearrangement. Each tile carries
 * its original index as its tag, so the puzzle counts as solved when the tags read in ascending
 * order; the grid is then disabled and puzzleCallback receives true. The title comes from the task
 * text when view state is restored, and the tiles are recycled when the view is destroyed.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import java.util.ArrayList

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class PuzzleFragment : ArgumentProcessorFragment() {

    override val layoutId = -1
    private var gridView: QuestDraggableGridView? = null
    private var bitmaps : MutableList<Bitmap> = ArrayList()

    var puzzleCallback : ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_puzzle_task, container, false)

        val options = BitmapFactory.Options()
        val questTask = arguments?.getQuestTask()

        // Without a task there is no media name to look up.
        val fileName = if (questTask != null) {
            AbstractQuestSettings.getTaskMediaFile(questTask)
        } else {
            ""
        }
        val media = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)[fileName]
        val imageBitmap = BitmapFactory.decodeFile(media?.absolutePath, options)

        // If decoding fails, the grid is never filled and no listener is set, so the fragment
        // shows an empty puzzle.
        if (imageBitmap != null) {
            gridView = view.findViewById(R.id.grid_view)
            // Tiles come back in row-major order, so a tile's index i equals row*3 + column.
            bitmaps.addAll(createBitmaps(imageBitmap))

            // each piece is tagged with its original index
            val items: MutableList<View> = ArrayList(9)
            for (i in 0 until bitmaps.size) {
                val imageView = ImageView(context)
                imageView.setImageBitmap(bitmaps[i])
                imageView.adjustViewBounds = true
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.tag = i
                items.add(imageView)
            }
            items.shuffle()
            for (item in items) {
                gridView?.addView(item)
            }

            // the puzzle is solved once the pieces are back in their original order
            gridView?.setOnRearrangeListener { list ->
                val result: MutableList<Int> =
                    ArrayList(9)
                for (item in list) {
                    val tag = item.tag as Int
                    result.add(tag)
                }
                // Tags are the distinct indices 0..8, so ascending order means exactly the
                // original layout.
                if (result.isSorted()) {
                    gridView?.isEnabled = false
                    puzzleCallback?.invoke(true)
                }
            }
        }

        return view
    }




    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val questTask = arguments?.getQuestTask()
        if (questTask != null) {
            view!!.findViewById<TextView>(R.id.title).text = questTask.text
        }

        val location = IntArray(2)
        gridView?.getLocationOnScreen(location)
    }

    override fun onDestroyView() {
        // Clearing after recycling matters because onCreateView appends to this list; otherwise a
        // recreated view would mix recycled tiles with new ones.
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
        super.onDestroyView()
    }

    private fun createBitmaps(source: Bitmap): List<Bitmap> {
        val rows = 3
        val columns = 3
        val result: MutableList<Bitmap> = ArrayList()
        val width = source.width
        val height = source.height
        for (r in 0 until rows) {
            for (c in 0 until columns) {
                // Offsets and sizes use integer division. For a 301×300 image the tiles are
                // 100×100 at x 0, 100 and 200, so the rightmost pixel column is left out.
                val b = Bitmap.createBitmap(
                    source,
                    width * c / columns,
                    height * r / rows,
                    width / columns,
                    height / rows
                )
                result.add(b)
            }
        }
        return result
    }

    private fun <T : Comparable<T>> Iterable<T>.isSorted(): Boolean {
        val it = iterator()
        // An empty or single-element sequence counts as sorted.
        if (!it.hasNext()) return true
        var prev = it.next()
        while (it.hasNext()) {
            val next = it.next()
            if (prev > next) return false
            prev = next
        }
        return true
    }

}

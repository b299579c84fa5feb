/*
 * Shows a list of photo items in a swipeable pager. The items and current page index live in a
 * view model scoped to the hosting activity, so they survive the fragment being recreated. Calls
 * to load made before the view exists are queued and run at the end of onViewCreated. Each new
 * items list rebuilds the adapter and reopens the stored index, clamped to the last page.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class PhotoGallery : Fragment() {

    /**
     * Scoped to the hosting activity, so the items and index outlive this fragment's view and
     * configuration changes.
     */
    val galleryViewModel by lazy { ViewModelProviders.of(requireActivity()).get(PhotoGalleryViewModel::class.java) }

    private var adapter: PhotoGalleryAdapter? = null

    private var viewReady = false
    /**
     * Holds updates posted by load before onViewCreated; they are replayed there in the order they
     * were added.
     */
    private val onRunnables = arrayListOf<OnRunnable>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.photo_gallery_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only on a fresh start is the index taken from the builder arguments (default 0); after
        // recreation the view model already holds the last saved page.
        if (savedInstanceState == null) {
            galleryViewModel.index = arguments?.getInt(PhotoGalleryBuilder.INDEX) ?: 0
        }

        viewReady = true

        // Tied to the view lifecycle owner, so updates stop once the view is destroyed; each
        // non-null list replaces the adapter.
        galleryViewModel.items.observe(viewLifecycleOwner, Observer { items ->
            if (items != null) {
                preparePager(view, items)
            }
        })

        viewReady = true

        // Runs the load calls that arrived before the view existed.
        onRunnables.forEach {
            it.run()
        }
    }

    private fun preparePager(view: View, items: List<PhotoItem>) {
        adapter = PhotoGalleryAdapter(childFragmentManager, items)

        val pager = view.findViewById<ExtendedViewPager>(R.id.view_pager)
        pager.adapter = adapter
        // For example, 3 items with a stored index of 5 open page 2.
        pager.currentItem = validateCurrentPosition(items.size, galleryViewModel.index)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val view = view?.findViewById<ExtendedViewPager?>(R.id.view_pager)
        // Stored in the view model, where preparePager reads it after recreation.
        galleryViewModel.index = view?.currentItem ?: 0
    }

    /**
     * May be called before the view exists; the items are then applied once onViewCreated runs.
     */
    fun load(photos: List<PhotoItem>) {
        postOnViewReady(object : OnRunnable {
            override fun run() {
                if (photos.size < galleryViewModel.index) {
                    if (galleryViewModel.index == 0) {
                        galleryViewModel.index = 0
                    }
                }
                galleryViewModel.items.value = photos
            }
        })
    }

    private fun postOnViewReady(onRunnable: OnRunnable) {
        if (viewReady.not()) {
            this.onRunnables.add(onRunnable)
        } else {
            onRunnable.run()
        }
    }

    /**
     * Clamps only the upper bound: size 3 with position 5 gives 2, and any position below the size
     * is returned unchanged.
     */
    private fun validateCurrentPosition(itemsSize: Int, position: Int): Int {
        return if (position > itemsSize - 1) {
            itemsSize - 1
        } else {
            position
        }
    }

    interface OnRunnable {
        fun run()
    }
}

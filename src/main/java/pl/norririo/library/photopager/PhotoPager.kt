/*
 * Shows a list of Photo items either as one animated KenBurnsView image or as a swipeable
 * ParallaxViewPager of ImageFragment pages, with a placeholder image when the list is empty.
 * Settings come from the PagerBuilder arguments on first creation and from the saved-state bundle
 * on recreation, while the photo list itself goes through SaveCache. Callers pass photos to a load
 * overload, which fills files and hands preparePager to postOnViewReady. preparePager sets view
 * visibility for the list size and then picks the single-photo parallax path or the multi-page
 * adapter path.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.model.SaveCache
import pl.norririo.library.photopager.parallax_library.KenBurnsView
import pl.norririo.library.photopager.parallax_library.RandomTransitionGenerator
import pl.norririo.library.photopager.parallax_pager.ParallaxViewPager

class PhotoPager : ItemPager() {

    companion object {
        private const val TAG = "PhotoPager"

        private val SAVED_SCALE_TYPE = "${TAG}SAVED_SCALE_TYPE"
        private val SAVED_PLACEHOLDER = "${TAG}SAVED_PLACEHOLDER"
        private val SAVED_CONTENT_DESCRIPTION = "${TAG}SAVED_CONTENT_DESCRIPTION"
        private val SAVED_ZOOM_ENABLED = "${TAG}SAVED_ZOOM_ENABLED"
        private val SAVED_PARALLAX_DURATION = "${TAG}SAVED_PARALLAX_DURATION"
        private val SAVED_PARALLAX_DISABLED = "${TAG}SAVED_PARALLAX_DISABLED"
    }

    /**
     * Replaced by the load overloads and appended to by addToList. After recreation it is read
     * back from SaveCache, not from the bundle.
     */
    private var files: MutableList<Photo> = mutableListOf()
    /**
     * Null means no placeholder was configured, so both no_photo and the pages keep their own
     * image.
     */
    internal var placeHolderRes: Int? = null
    internal var contentDescriptionRes: Int? = null

    /**
     * Set in preparePagerLayout, and the adapter's getCount reads it, so the page count follows
     * the last prepared list.
     */
    var photosSize = 0
    var zoomEnabled = false

    var scaleType = ImageView.ScaleType.CENTER_CROP
    private var parallaxDuration = 10000L
    private var parallaxDisabled = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over arguments, so builder settings are read only on the first
        // creation.
        if (savedInstanceState != null) {
            files = SaveCache.getFromCache().toMutableList()
            // containsKey separates a missing key from a stored 0, since getInt returns 0 for an
            // absent key.
            placeHolderRes = when (savedInstanceState.containsKey(SAVED_PLACEHOLDER)) {
                true -> savedInstanceState.getInt(SAVED_PLACEHOLDER)
                else -> null
            }
            contentDescriptionRes = when (savedInstanceState.containsKey(SAVED_CONTENT_DESCRIPTION)) {
                true -> savedInstanceState.getInt(SAVED_CONTENT_DESCRIPTION)
                else -> null
            }
            scaleType = savedInstanceState.getSerializable(SAVED_SCALE_TYPE) as ImageView.ScaleType
            zoomEnabled = savedInstanceState.getBoolean(SAVED_ZOOM_ENABLED)
            parallaxDuration = savedInstanceState.getLong(SAVED_PARALLAX_DURATION)
            parallaxDisabled = savedInstanceState.getBoolean(SAVED_PARALLAX_DISABLED)
        } else {
            // arguments is null when the fragment was not made by PagerBuilder. The == true check
            // turns that into false, so each setting falls back to null, CENTER_CROP, false,
            // 10000L or false.
            placeHolderRes = when (arguments?.containsKey(PagerBuilder.PLACEHOLDER) == true) {
                true -> arguments?.getInt(PagerBuilder.PLACEHOLDER)
                else -> null
            }
            contentDescriptionRes = when (arguments?.containsKey(PagerBuilder.CONTENT_DESCRIPTION) == true) {
                true -> arguments?.getInt(PagerBuilder.CONTENT_DESCRIPTION)
                else -> null
            }
            scaleType = when (arguments?.containsKey(PagerBuilder.SCALE_TYPE) == true) {
                // as? with the elvis also maps a stored value that is not a ScaleType to
                // CENTER_CROP.
                true -> arguments?.getSerializable(PagerBuilder.SCALE_TYPE) as? ImageView.ScaleType ?: ImageView.ScaleType.CENTER_CROP
                else -> ImageView.ScaleType.CENTER_CROP
            }
            zoomEnabled = if (arguments?.containsKey(PagerBuilder.ZOOM_ENABLED) == true) arguments?.getBoolean(PagerBuilder.ZOOM_ENABLED) ?: false else false
            parallaxDuration = if (arguments?.containsKey(PagerBuilder.PARALLAX_DURATION) == true) arguments?.getLong(PagerBuilder.PARALLAX_DURATION) ?: 10000L else 10000L
            parallaxDisabled = if (arguments?.containsKey(PagerBuilder.PARALLAX_DISABLED) == true) arguments?.getBoolean(PagerBuilder.PARALLAX_DISABLED) ?: false else false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.photo_pager, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A value of 0 is skipped because 0 is not a valid string resource id for getString.
        contentDescriptionRes?.let {
            if (it != 0) requireView().findViewById<ParallaxViewPager>(R.id.photo_pager).contentDescription = getString(it)
        }
    }

    override fun handleViews() {
        super.handleViews()

        if (placeHolderRes != null) requireView().findViewById<ImageView>(R.id.no_photo).apply { setImageDrawable(ContextCompat.getDrawable(requireContext(), placeHolderRes!!)) }
    }

    /**
     * Uses only files[0], so it needs a non-empty list. preparePager calls it only when the size
     * is exactly 1.
     */
    private fun prepareOnePhotoParallax(files: List<Photo>) {
        prepareParallaxTransition()

        files[0].load(requireContext()).loadInto(requireView().findViewById<KenBurnsView>(R.id.parallax_image))

        requireView().findViewById<KenBurnsView>(R.id.parallax_image)?.visibility = View.VISIBLE
        requireView().findViewById<ParallaxViewPager>(R.id.photo_pager)?.visibility = View.GONE

        // The single image always reports position 0 to onItemClick.
        requireView().findViewById<KenBurnsView>(R.id.parallax_image).setOnClickListener { onItemClick?.invoke(0) }
    }

    private fun prepareParallaxTransition() {
        requireView().findViewById<KenBurnsView>(R.id.parallax_image)
                .setTransitionGenerator(RandomTransitionGenerator(parallaxDuration, AccelerateDecelerateInterpolator()))
    }

    private fun preparePhotosPager(files: List<Photo>) {
        requireView().findViewById<KenBurnsView>(R.id.parallax_image)?.visibility = View.GONE
        requireView().findViewById<ParallaxViewPager>(R.id.photo_pager)?.visibility = View.VISIBLE

        // Each call builds a new adapter, so any load or addToList rebuilds every page.
        adapter = (object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = photosSize

            override fun getItem(position: Int): Fragment {
                // getCount returns photosSize, which preparePagerLayout set to files.size just
                // before, so position stays within files.
                return ImageFragment.newInstance(position, files[position], scaleType, zoomEnabled, contentDescriptionRes).apply {
                    lifecycle.addObserver(object : LifecycleObserver {

                        // The listener is attached at ON_START because the page's view exists only
                        // after onCreateView. The !! assumes it is present by then.
                        @OnLifecycleEvent(Lifecycle.Event.ON_START)
                        fun onCreated() {
                            view!!.setOnClickListener { this@PhotoPager.onItemClick?.invoke(position) }
                        }

                    })
                    placeHolderRes?.let { this.setPlaceholder(it) }
                }
            }
        })

        preparePagerListener(files.size)

        prepareScroller()
    }

    private fun preparePager(files: List<Photo>) {

        preparePagerLayout(files.size)

        // With one photo and parallax enabled, the KenBurns image is used. With one photo and
        // parallaxDisabled, or with 0 or 3 photos, the pager is used. For 0 photos the pager is
        // empty and no_photo is visible.
        if (files.size == 1 && !parallaxDisabled) prepareOnePhotoParallax(files)
        else preparePhotosPager(files)
    }

    override fun preparePagerLayout(size: Int) {
        super.preparePagerLayout(size)

        photosSize = size

        // Size 0 shows the placeholder and hides the parallax image. Any other size hides the
        // placeholder.
        when (size) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.no_photo).visibility = View.VISIBLE
                requireView().findViewById<KenBurnsView>(R.id.parallax_image).visibility = View.GONE
            }
            else -> requireView().findViewById<ImageView>(R.id.no_photo).visibility = View.GONE
        }

        // A single photo also hides the counter, since a position count means nothing for one
        // item.
        if (photosSize == 1) {
            requireView().findViewById<ImageView>(R.id.no_photo).visibility = View.GONE
            counterView?.visibility = View.GONE
        }
    }

    /**
     * A null array leaves the list empty, so the pager shows its empty state.
     */
    fun load(urls: Array<String>?) {
        this.files.clear()
        urls?.let { this.files.addAll(urls.map { url -> Photo.Url(url) }.toList()) }
        load()
    }

    fun load(res: IntArray?) {
        files.clear()
        res?.let { this.files.addAll(res.map { resource -> Photo.Resource(resource) }.toList()) }
        load()
    }

    fun load(photos: List<Photo>) {
        this.files.clear()
        this.files.addAll(photos)
        load()
    }

    /**
     * Keeps the existing photos and rebuilds the whole pager with the longer list.
     */
    fun addToList(photos: List<Photo>) {
        this.files.addAll(photos)
        load()
    }

    private fun load() {
        // For example, index 5 with 3 files becomes 0, while index 3 with 3 files is left as it
        // is.
        if (files.size < index) index = 0
        postOnViewReady(object : OnRunnable {
            override fun run() {
                preparePager(files)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The photo list goes to SaveCache instead of outState, and onCreate reads it back when
        // savedInstanceState is non-null.
        SaveCache.putToCache(files)
        // Null values are written by leaving the key out, which matches the containsKey checks in
        // onCreate.
        placeHolderRes?.let { outState.putInt(SAVED_PLACEHOLDER, it) }
        contentDescriptionRes?.let { outState.putInt(SAVED_CONTENT_DESCRIPTION, it) }
        outState.putSerializable(SAVED_SCALE_TYPE, scaleType)
        outState.putBoolean(SAVED_ZOOM_ENABLED, zoomEnabled)
        outState.putLong(SAVED_PARALLAX_DURATION, parallaxDuration)
        outState.putBoolean(SAVED_PARALLAX_DISABLED, parallaxDisabled)
    }

}

/*
 * Shows one Photo in a zoomable image view for a given position. newInstance packs the photo,
 * position, scale type, zoom flag and optional description resource into arguments. onViewCreated
 * reads these on first creation, or the saved copies after recreation, then builds a PhotoRequest,
 * configures the view and loads the photo into it. The placeholder comes only from setPlaceholder
 * or saved state, and onSaveInstanceState keeps it along with position, scale type and zoom, while
 * the photo itself is always reread from arguments.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType.CENTER_CROP
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photo_utils_library.PhotoRequest
import pl.norririo.library.photopager.zoom_image_view.ZoomageView

class ImageFragment : Fragment() {
    /**
     * Zero-based index, used only for the description suffix and for saved state.
     */
    private var position: Int = 0
    private var file: Photo? = null
    private var placeholderRes: Int? = null
    private var zoomEnabled = false
    private var scaleType: ImageView.ScaleType = CENTER_CROP

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On first creation these settings come from arguments, and the field defaults are used
        // when arguments are absent.
        if (savedInstanceState == null) {
            position = arguments?.getInt(POSITION) ?: 0
            scaleType = arguments?.getSerializable(ARGS_SCALE_TYPE) as ImageView.ScaleType? ?: CENTER_CROP
            zoomEnabled = arguments?.getBoolean(ARGS_ZOOM) ?: false
        }

        // After recreation these fields are not read from arguments; each saved key is checked, so
        // a missing key keeps the field's default.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey(SAVED_PLACEHOLDER)) {
                placeholderRes = savedInstanceState.getInt(SAVED_PLACEHOLDER)
            }

            if (savedInstanceState.containsKey(SAVED_POSITION)) {
                position = savedInstanceState.getInt(SAVED_POSITION)
            }

            if (savedInstanceState.containsKey(SAVED_SCALE_TYPE))
            {
                scaleType = savedInstanceState.getSerializable(SAVED_SCALE_TYPE) as ImageView.ScaleType
            }

            if (savedInstanceState.containsKey(SAVED_ZOOM)) {
                zoomEnabled = savedInstanceState.getBoolean(SAVED_ZOOM)
            }
        }

        // The photo is not stored in instance state, so it is read again from arguments every time
        // the view is created.
        if (arguments != null && arguments!!.containsKey(ARGS_MULTIMEDIA_FILE))
            file = arguments?.getParcelable(ARGS_MULTIMEDIA_FILE)

        // A present file gets a request with a transition; without a file, the elvis falls back to
        // a Url photo request with no transition, so the view still goes through a load call.
        val photoRequest: PhotoRequest? = file?.load(requireContext())?.addTransition()
                ?: Photo.Url("").load(requireContext())

        // The placeholder is applied only when it was set through setPlaceholder or restored from
        // saved state.
        placeholderRes?.let { photoRequest?.addPlaceholder(it) }

        // A single flag turns both zooming and panning on or off.
        requireView().findViewById<ZoomageView>(R.id.photo).apply {
            isZoomable = zoomEnabled
            isTranslatable = zoomEnabled
            setScaleType(scaleType)
        }

        // 0 means no content description resource was passed
        val contentDescriptionRes = arguments?.getInt(ARGS_CONTENT_DESCRIPTION)
        // The description gets a one-based index, so position 2 with a string "Photo" gives "Photo
        // 3".
        if (contentDescriptionRes != null && contentDescriptionRes != 0) {
            requireView().findViewById<ZoomageView>(R.id.photo).contentDescription = "${getString(contentDescriptionRes)} ${position + 1}"
        }

        // Loading starts last, after the placeholder and the view settings are in place.
        photoRequest?.loadInto(requireView().findViewById(R.id.photo))
    }

    /**
     * Saves the restorable settings; the photo stays in arguments and is not written here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (placeholderRes != null) {
            outState.putInt(SAVED_PLACEHOLDER, placeholderRes!!)
        }

        outState.putInt(SAVED_POSITION, position)

        outState.putSerializable(SAVED_SCALE_TYPE, scaleType)

        outState.putBoolean(SAVED_ZOOM, zoomEnabled)
    }

    /**
     * Must be called before the view is created to affect the first load; after that,
     * onSaveInstanceState carries the value across recreation.
     */
    fun setPlaceholder(@DrawableRes noPhotoRes: Int?) {
        this.placeholderRes = noPhotoRes
    }

    companion object {
        private const val TAG = "ImageFragment"
        /**
         * Keys are prefixed with the class tag so they do not clash with other entries in the same
         * Bundle.
         */
        private val POSITION = "${TAG}POSITION"
        private val ARGS_MULTIMEDIA_FILE = "${TAG}ARGS_MULTIMEDIA_FILE"
        private val ARGS_ZOOM = "${TAG}ARGS_ZOOM"
        private val ARGS_SCALE_TYPE = "${TAG}ARGS_SCALE_TYPE"
        private val ARGS_CONTENT_DESCRIPTION = "${TAG}ARGS_CONTENT_DESCRIPTION"
        private val SAVED_PLACEHOLDER = "${TAG}SAVED_PLACEHOLDER"
        private val SAVED_POSITION = "${TAG}SAVED_POSITION"
        private val SAVED_SCALE_TYPE = "${TAG}SAVED_SCALE_TYPE"
        private val SAVED_ZOOM = "${TAG}SAVED_ZOOM"

        /**
         * A null description resource leaves its key out, which onViewCreated then reads as 0 and
         * skips.
         */
        fun newInstance(position: Int, file: Photo, scaleType: ImageView.ScaleType, zoomEnabled: Boolean, contentDescriptionRes: Int?): ImageFragment {
            val args = Bundle()
            args.putInt(POSITION, position)
            args.putParcelable(ARGS_MULTIMEDIA_FILE, file)
            args.putBoolean(ARGS_ZOOM, zoomEnabled)
            args.putSerializable(ARGS_SCALE_TYPE, scaleType)
            contentDescriptionRes?.let {
                args.putInt(ARGS_CONTENT_DESCRIPTION, contentDescriptionRes)
            }
            val fragment = ImageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

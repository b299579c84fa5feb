/*
 * Shows one gallery photo with optional title and author lines, all read from the arguments Bundle
 * that newInstance fills. Once the view exists, a lifecycle coroutine shows the progress bar,
 * loads the bitmap through Photo.get, hides the bar and hands the bitmap to the TouchImageView.
 * The title and author are set outside the coroutine, so they can appear before the image does.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.norririo.library.photo_utils_library.Photo

class ImageFragment: Fragment() {

    companion object {

        private const val argsPhoto = "ARGS_PHOTO"
        private const val argsAuthor = "ARGS_AUTHOR"
        private const val argsTitle = "ARGS_TITLE"

        /**
         * Passes data through arguments rather than a constructor, so the platform can recreate
         * the fragment with the same photo, author and title.
         */
        fun newInstance(photo: Photo, author: String, title: String): ImageFragment {
            val args: Bundle = Bundle()
            args.putParcelable(argsPhoto, photo)
            args.putString(argsAuthor, author)
            args.putString(argsTitle, title)
            val fragment = ImageFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.photo_gallery_image_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // With no photo argument the coroutine ends here and the progress bar is never shown.
            val photo: Photo = arguments?.getParcelable(argsPhoto) ?: return@launch
            withContext(Dispatchers.Main) {
                view.findViewById<ProgressBar?>(R.id.progress)?.isVisible = true
            }

            val bitmap = photo.get(requireContext())
            withContext(Dispatchers.Main) {
                view.findViewById<ProgressBar?>(R.id.progress)?.isVisible = false
                // A null bitmap leaves the image view untouched, though the progress bar is still
                // hidden.
                bitmap?.let {
                    view.findViewById<TouchImageView?>(R.id.image_view)?.let {
                        it.setImageBitmap(bitmap)
                        it.scaleType = ImageView.ScaleType.MATRIX
                        it.setZoom(1F)
                    }
                }
            }
        }
        view.findViewById<TextView?>(R.id.title)?.let {
            // A missing or empty title hides the view as GONE so it takes no layout space; the
            // author line below follows the same rule.
            val title = arguments?.getString(argsTitle)?:""
            if(title.isNotEmpty()) {
                it.isVisible = true
                it.text = title
            }
            else it.isGone = true
        }
        view.findViewById<TextView?>(R.id.author)?.let {
            val author = arguments?.getString(argsAuthor)?:""
            if(author.isNotEmpty()) {
                it.isVisible = true
                it.text = author
            }
            else it.isGone = true
        }
    }


}

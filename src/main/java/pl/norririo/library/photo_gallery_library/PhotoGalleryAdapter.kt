/*
 * Supplies one ImageFragment per photo item to the gallery pager, passing the item's photo, author
 * and title. FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved
 * state.
 */
package pl.norririo.library.photo_gallery_library

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PhotoGalleryAdapter(
    fragmentManager: FragmentManager,
    private val urls: List<PhotoItem>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val item = urls[position]
        return ImageFragment.newInstance(item.photo, item.author, item.title)
    }

    override fun getCount(): Int = urls.size

}

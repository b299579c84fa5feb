/*
 * Shows the photo pager fragment in a Robolectric activity and checks which views it uses for one
 * photo and for several. Each call to show builds a fresh activity and container, commits the
 * fragment at once, drains the main looper and returns the fragment's root view.
 */
package pl.norririo.library.photopager

import android.app.Application
import org.robolectric.annotation.Config
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.parallax_pager.ParallaxViewPager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoPagerTest {

    private fun show(photos: List<Photo>): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // The photos are handed over before the fragment is attached; the pager is built with a
        // placeholder drawable.
        val pager = PagerBuilder().setPlaceholder(android.R.drawable.ic_delete).build().apply { load(photos) }
        // commitNow adds the fragment before returning, so requireView works once the looper has
        // been drained.
        activity.supportFragmentManager.beginTransaction().replace(container.id, pager).commitNow()
        ShadowLooper.idleMainLooper()
        return pager.requireView()
    }

    @Test
    fun onePhotoIsShownPanningAndSeveralArePaged() {
        // With one photo, the panning image is shown and the pager is hidden.
        val one = show(listOf(Photo.Resource(android.R.drawable.ic_input_add)))
        assertEquals(View.VISIBLE, one.findViewById<View>(R.id.parallax_image).visibility)
        assertEquals(View.GONE, one.findViewById<View>(R.id.photo_pager).visibility)

        // The second photo is a URL; only the page count is asserted, not whether the image loads.
        val photos = listOf(Photo.Resource(android.R.drawable.ic_input_add), Photo.Url("http://127.0.0.1:9/1.jpg"))
        val several = show(photos)
        assertEquals(View.GONE, several.findViewById<View>(R.id.parallax_image).visibility)
        // With several photos, the pager's adapter has one page per photo and the no-photo view is
        // hidden.
        assertEquals(2, several.findViewById<ParallaxViewPager>(R.id.photo_pager).adapter?.count)
        assertEquals(View.GONE, several.findViewById<View>(R.id.no_photo).visibility)
    }
}

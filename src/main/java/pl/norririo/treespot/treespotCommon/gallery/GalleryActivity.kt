/*
 * Shows a photo gallery: takes a photo provider from the intent extras, puts the gallery fragment
 * in the container, then loads the provider's items once the activity is started.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.yield
import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.treespot.treespotCommon.R

class GalleryActivity : AppCompatActivity(R.layout.activity_gallery) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras or a missing provider end in an exception, so callers must attach one
        // with putPhotoProvider.
        val provider = intent.extras?.getPhotoProvider()
            ?: throw IllegalArgumentException("Cannot start GalleryActivity without PhotoItemProvider")
        val photoGallery = PhotoGalleryBuilder().setCurrentItem(0).build()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, photoGallery)
            .commitAllowingStateLoss()

        // Loading waits until the lifecycle reaches STARTED; yield checks for cancellation before
        // the fragment receives the list.
        lifecycleScope.launchWhenStarted {
            val collection = provider.loadPhotoItems()
            yield()
            photoGallery.load(collection.toList())
        }
    }
}

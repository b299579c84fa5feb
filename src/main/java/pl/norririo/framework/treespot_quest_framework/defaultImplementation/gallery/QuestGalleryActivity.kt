/*
 * Opens a full-screen photo gallery for a list of image ids passed in the intent, starting at a
 * given position. On first creation each id becomes an extra-extra-large picture URL chosen by the
 * gallery type. The gallery fragment is then added and loaded with those photos.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.gallery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.library.photo_gallery_library.PhotoItem
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestGalleryActivity : AppCompatActivity() {

    /**
     * Intent extra keys: position holds an Int, ids an IntArray and type a String.
     */
    companion object {
        const val position = "POSITION"
        const val ids = "IDS"
        const val type = "type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        val startPosition = intent.getIntExtra(position, 0)
        val imageIds = getIntent().getIntArrayExtra(ids)
        val galleryType = getIntent().getStringExtra(type)

        // Photos are built and the fragment added only on first creation; after recreation the
        // fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            val photos = ArrayList<PhotoItem>()

            if (imageIds != null) {
                for (i in imageIds.indices) {
                    val id = imageIds[i]
                    photos.add(
                        when {
                            galleryType == "quest_game" -> PhotoItem(Photo.Url(UrlProvider.getQuestGamePictureUrl(id, ImageSize.XXLARGE)))
                            galleryType == "quest" -> PhotoItem(Photo.Url(UrlProvider.getQuestPictureUrl(id, ImageSize.XXLARGE)))
                            else -> PhotoItem(Photo.Url(UrlProvider.getItemPictureUrl(id, ImageSize.XXLARGE)))
                        }
                    )
                }
            }

            val gallery = PhotoGalleryBuilder().setCurrentItem(startPosition).build()
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, gallery).commit()
            gallery.load(photos)
        }
    }
}

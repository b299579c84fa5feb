package pl.norririo.library.photo_gallery_library

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

// Keeps the gallery's photos and the shown position across configuration changes
class PhotoGalleryViewModel : ViewModel() {

    var index: Int = 0

    val items = MutableLiveData<List<PhotoItem>>()
}

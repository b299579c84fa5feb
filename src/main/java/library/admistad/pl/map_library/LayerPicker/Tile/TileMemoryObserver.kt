/*
 * Process-wide signal that the saved tile changed, exposed to observers only as read-only
 * LiveData.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object TileMemoryObserver {
    private val mutableTileChangedLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val tileChangedLiveData: LiveData<Unit> = mutableTileChangedLiveData

    fun changeTile() {
        // postValue may be called from any thread and delivers on the main thread; several posts
        // made before delivery arrive as one.
        mutableTileChangedLiveData.postValue(Unit)
    }

    fun getTileChangedLiveData(): LiveData<Unit> {
        return tileChangedLiveData
    }
}

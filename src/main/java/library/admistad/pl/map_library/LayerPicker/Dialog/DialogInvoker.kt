/*
 * Remembers across an owner's lifecycle whether the picker dialog was showing. register makes this
 * an observer of the owner. At ON_DESTROY the registered dialog's state is stored in
 * tileMemory.dialogShowing, and maybeInvoke runs its function only when that flag is true.
 */
package library.admistad.pl.map_library.LayerPicker.Dialog

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.afollestad.materialdialogs.MaterialDialog
import library.admistad.pl.map_library.LayerPicker.Tile.TileMemory

class DialogInvoker(val tileMemory: TileMemory) : LifecycleObserver {

    private var dialog: Dialog? = null
    private var invokeFunction: (() -> Unit)? = null

    fun register(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun doOnDestroy(){
        // With no dialog registered, false is stored.
        tileMemory.dialogShowing = dialog?.isShowing ?: false
    }

    fun registerDialog(dialog: MaterialDialog){
        this.dialog = dialog
    }

    fun maybeInvoke(function: () -> Unit){
        if(tileMemory.dialogShowing) function()
    }
}

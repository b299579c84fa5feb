/*
 * Wraps RxPermissions for one activity and exposes location, storage and camera permission
 * requests as observables that emit whether access was granted.
 */
package pl.norririo.library.location_provider_library.permission

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class PermissionManager(private val activity: FragmentActivity) {

    /**
     * Created on first use and then reused by every permission getter below.
     */
    val rxPermissions: RxPermissions by lazy { RxPermissions(activity) }

    /**
     * Because this is a getter, each read issues a new request; both location permissions are
     * requested together and yield one combined result.
     */
    val locationPermission: Observable<Boolean>
        get() = rxPermissions.request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    val externalStoragePermission: Observable<Boolean>
        get() = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val cameraPermission: Observable<Boolean>
        get() = rxPermissions.request(Manifest.permission.CAMERA)
}

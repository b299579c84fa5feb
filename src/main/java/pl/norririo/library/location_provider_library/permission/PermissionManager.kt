package pl.norririo.library.location_provider_library.permission

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class PermissionManager(private val activity: FragmentActivity) {

    val rxPermissions: RxPermissions by lazy { RxPermissions(activity) }

    fun getLocationPermission(): Observable<Boolean> = rxPermissions.request(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    fun getExternalStoragePermission(): Observable<Boolean> =
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun getCameraPermission(): Observable<Boolean> =
        rxPermissions.request(Manifest.permission.CAMERA)
}

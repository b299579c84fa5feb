// Stand-in for pl.charmas.android.reactivelocation2.ReactiveLocationProvider (ReactiveLocation 2.x, RxJava 2), which
// wraps Play services' fused location: here it wraps the FusedLocationProviderClient stand-in of stubs/, so its
// positions come from android.location.LocationManager.
package pl.charmas.android.reactivelocation2;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Observable;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /** The last known location, if there is one, then completes. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(emitter -> {
            Location location = client().getLastLocation().getResult();
            if (location != null) emitter.onNext(location);
            emitter.onComplete();
        });
    }

    /** Every location update for the request, on the main looper, until disposed. */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return Observable.create(emitter -> {
            FusedLocationProviderClient client = client();
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    Location location = result.getLastLocation();
                    if (location != null) emitter.onNext(location);
                }
            };
            client.requestLocationUpdates(request, callback, Looper.getMainLooper());
            emitter.setCancellable(() -> client.removeLocationUpdates(callback));
        });
    }

    private FusedLocationProviderClient client() {
        return LocationServices.getFusedLocationProviderClient(context);
    }
}

/*
 * Reports no internet only when the throwable is an UnknownHostException, a failed host lookup.
 */
package pl.norririo.library.httpClient.noInternetDetection

import java.net.UnknownHostException

public object NoInternetDetector {

    public inline fun isNoInternet(throwable: Throwable): Boolean =
        throwable is UnknownHostException
}

/*
 * Sets device, version, language, user-agent and client-info headers on a ktor default-request
 * builder. The version string comes from Core.APP_VERSION and gains a "-dev" suffix when the app
 * context reports a develop build. The headers apply only to builders that are passed to
 * intercept.
 */
package pl.norririo.framework.core_treespot_framework.networking

import android.os.Build
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import java.util.Locale
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.clientInfo.RequestApp
import pl.norririo.library.httpClient.clientInfo.RequestDevice
import pl.norririo.library.httpClient.clientInfo.getClientInfo

class AndroidDeviceInterceptor {

    companion object {
        private const val ACCEPT_LANGUAGE_NAME = "Accept-Language"
        private const val DEVICE_HEADER_NAME = "Device-Id"
        private const val VERSION_HEADER_NAME = "Version"
        private const val USER_AGENT = "User-Agent"
    }

    fun intercept(httpRequestBuilder: DefaultRequest.DefaultRequestBuilder) {
        val buildVersion = getBuildVersion()
        val userAgent = getUserAgent()
        httpRequestBuilder.header(DEVICE_HEADER_NAME, "1")
        httpRequestBuilder.header(VERSION_HEADER_NAME, buildVersion)
        httpRequestBuilder.header(ACCEPT_LANGUAGE_NAME, getLanguage())
        httpRequestBuilder.header(USER_AGENT, userAgent)
        // The header name comes from the library's getClientInfo extension. The value combines the
        // app id and version, the OS release, and the manufacturer plus model.
        httpRequestBuilder.header(
            HttpHeaders.getClientInfo(),
            createClientInfo().toFormatString()
        )
    }

    private fun createClientInfo(): ClientInfo = ClientInfo.forAndroid(
        requestApp = RequestApp(Core.APP_ID, Core.APP_VERSION),
        systemVersion = Build.VERSION.RELEASE,
        device = RequestDevice("${Build.MANUFACTURER} ${Build.MODEL}")
    )

    /**
     * Reuses getBuildVersion, so develop builds also report "-dev" here.
     */
    private fun getUserAgent(): String {
        return "Android/${getBuildVersion()}"
    }

    /**
     * Returns only the language code, without the region, such as "pl" rather than "pl-PL".
     */
    private fun getLanguage(): String {
        return Locale.getDefault().language
    }

    private fun getBuildVersion(): String {
        return if (Core.appContext.isDevelop()) "${Core.APP_VERSION}-dev" else Core.APP_VERSION
    }
}

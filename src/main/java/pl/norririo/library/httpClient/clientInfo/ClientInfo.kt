/*
 * Describes the calling client as serializable data and as a string delimited by semicolons.
 * toFormatString writes the app name, app version, system type name, system version, device name
 * and then each extra parameter, in that order. from splits such a string back into its parts. The
 * factories fill in empty strings for fields that a browser, service or test client lacks.
 */
package pl.norririo.library.httpClient.clientInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ClientInfo(
    val application: RequestApp,
    val system: RequestSystem,
    val device: RequestDevice,
    @SerialName("additional_parameters")
    val additionalParameters: List<String>
) {
    /**
     * Each part gets a ';' after it, the last one included.
     */
    private fun StringBuilder.appendPart(part: String) {
        append(part)
        append(";")
    }

    /**
     * App "A" version "1.0", type name "T", system "14" and device "D" with no extras give
     * "A;1.0;T;14;D;". A part that itself contains ';' shifts every later field when the string is
     * parsed back.
     */
    fun toFormatString(): String = buildString {
        appendPart(application.name)
        appendPart(application.version)
        appendPart(system.type.name)
        appendPart(system.version)
        appendPart(device.name)
        additionalParameters.forEach {
            appendPart(it)
        }
    }

    companion object {

        /**
         * A string with fewer than five parts throws IndexOutOfBoundsException. Because of the
         * trailing ';', "A;1.0;T;14;D;" splits into six parts, so additionalParameters comes back
         * as [""].
         */
        fun from(rawHeader: String): ClientInfo {
            val parts = rawHeader.split(";")
            return ClientInfo(
                RequestApp(parts[0], parts[1]),
                RequestSystem(SystemType.from(parts[2]), parts[3]),
                RequestDevice(parts[4]),
                parts.drop(5)
            )
        }

        fun forIos(
            requestApp: RequestApp,
            systemVersion: String,
            device: RequestDevice,
            additionalParameters: List<String> = emptyList()
        ): ClientInfo {
            return forMobile(requestApp, SystemType.IOS, systemVersion, device, additionalParameters)
        }

        fun forAndroid(
            requestApp: RequestApp,
            systemVersion: String,
            device: RequestDevice,
            additionalParameters: List<String> = emptyList()
        ): ClientInfo {
            return forMobile(requestApp, SystemType.ANDROID, systemVersion, device, additionalParameters)
        }

        /**
         * The browser name goes in the system version slot. The app version and device name stay
         * empty.
         */
        fun forWWW(
            appName: String,
            browser: String,
            additionalParameters: List<String> = emptyList()
        ): ClientInfo {
            return ClientInfo(
                RequestApp(appName, ""),
                RequestSystem(SystemType.BROWSER, browser),
                RequestDevice(""),
                additionalParameters
            )
        }

        fun forService(
            requestApp: RequestApp,
            additionalParameters: List<String> = emptyList()
        ): ClientInfo {
            return forCode(requestApp, SystemType.SERVICE, additionalParameters)
        }

        fun forTest(requestApp: RequestApp, additionalParameters: List<String> = emptyList()): ClientInfo {
            return forCode(requestApp, SystemType.TEST, additionalParameters)
        }

        /**
         * For service and test clients, both the system version and the device name are empty
         * strings.
         */
        private fun forCode(requestApp: RequestApp, systemType: SystemType, additionalParameters: List<String> = emptyList()) = ClientInfo(
            requestApp,
            RequestSystem(systemType, ""),
            RequestDevice(""),
            additionalParameters
        )

        private fun forMobile(
            requestApp: RequestApp,
            type: SystemType,
            systemVersion: String,
            device: RequestDevice,
            additionalParameters: List<String>
        ): ClientInfo {
            return ClientInfo(requestApp, RequestSystem(type, systemVersion), device, additionalParameters)
        }
    }
}

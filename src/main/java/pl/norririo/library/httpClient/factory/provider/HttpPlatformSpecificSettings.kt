/*
 * Keeps platform options in a string-keyed map and exposes its allowAllCerts entry as a Boolean.
 */
package pl.norririo.library.httpClient.factory.provider

class HttpPlatformSpecificSettings(
	val settings: MutableMap<String, Any> = HashMap(),
) {

	var iOSEngineAllowAllCerts: Boolean
		get() {
			val v = settings["allowAllCerts"]
			// A missing or non-Boolean value reads as false.
			return v as? Boolean == true
		}
		set(value) {
			settings["allowAllCerts"] = value
		}
}

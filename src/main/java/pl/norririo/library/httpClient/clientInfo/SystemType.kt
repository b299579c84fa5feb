/*
 * Enumerates system kinds, with a lenient parser from raw text.
 */
package pl.norririo.library.httpClient.clientInfo

public enum class SystemType {
    ANDROID, IOS, BROWSER, SERVICE, TEST, UNKNOWN;

    public companion object {
        /**
         * Case-insensitive match: "ios" gives IOS; unmatched text gives UNKNOWN.
         */
        public fun from(rawString: String): SystemType = entries.find { type ->
            type.name.equals(rawString, ignoreCase = true)
        } ?: UNKNOWN
    }
}

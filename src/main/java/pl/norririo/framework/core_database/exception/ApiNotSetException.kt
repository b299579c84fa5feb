/*
 * Exception raised when no API address is configured; its message shows the expected manifest
 * meta-data entry.
 */
package pl.norririo.framework.core_database.exception

class ApiNotSetException(cause: Throwable? = null) : Throwable("Api wasn't set. Please add metadata tag into manifest. \n" +
        "Example:<meta-data android:name=\"api_key\" android:value=\"http://sample-park.example/\" /> ",
        cause)

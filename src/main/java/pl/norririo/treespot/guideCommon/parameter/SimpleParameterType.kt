/*
 * Lists the primitive kinds a simple parameter can hold and maps type strings to them.
 */
package pl.norririo.treespot.guideCommon.parameter

enum class SimpleParameterType {
    INT, DOUBLE, BOOLEAN, STRING;

    companion object {

        /**
         * Both string forms map to STRING and "float" maps to DOUBLE, while any other string gives
         * null.
         */
        fun fromString(type: String) = when (type) {
            "bool" -> BOOLEAN
            "int" -> INT
            "float" -> DOUBLE
            "string" -> STRING
            "string_single" -> STRING
            else -> null
        }
    }
}

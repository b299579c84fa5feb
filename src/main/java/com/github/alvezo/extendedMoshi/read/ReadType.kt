package com.github.alvezo.extendedMoshi.read

import com.github.alvezo.extendedMoshi.nextBooleanOrNull
import com.github.alvezo.extendedMoshi.nextDoubleOrNull
import com.github.alvezo.extendedMoshi.nextIntOrNull
import com.github.alvezo.extendedMoshi.nextLongOrNull
import com.github.alvezo.extendedMoshi.nextStringOrNull
import com.squareup.moshi.JsonReader

/**
 * Getter for values from [JsonReader]
 */
public sealed class ReadType {

    /**
     * Extracts an item from [JsonReader]
     *
     * @param jsonReader The reader to be used to get the value
     *
     * @return A parsed value from the [JsonReader] depending on the given [ReadType]
     */
    public abstract fun get(jsonReader: JsonReader): Any?

    /**
     * A [String] value read from [JsonReader]
     */
    public object String : ReadType() {
        // Inside ReadType, names such as String, Int and Long refer to these nested objects, not
        // to the Kotlin types. nextString also returns a number's text, and it throws on null.
        override fun get(jsonReader: JsonReader) = jsonReader.nextString()
    }

    /**
     * A [String] value read from [JsonReader] and might be null
     */
    public object NullableString : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextStringOrNull()
    }

    /**
     * A boolean read as an [Int] value from [JsonReader]
     */
    public object IntBoolean : ReadType() {
        /**
         * Only exactly 1 is true, so 0, 2 and -1 all give false.
         */
        override fun get(jsonReader: JsonReader) = jsonReader.nextInt() == 1
    }

    /**
     * A boolean read as an [Int] value from [JsonReader] and might be null
     */
    public object NullableIntBoolean : ReadType() {
        /**
         * A JSON null gives null rather than false.
         */
        override fun get(jsonReader: JsonReader) = jsonReader.nextIntOrNull()?.equals(1)
    }

    /**
     * A [Boolean] value read from [JsonReader]
     */
    public object Boolean : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextBoolean()
    }

    /**
     * A [Boolean] value read from [JsonReader] and might be null
     */
    public object NullableBoolean : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextBooleanOrNull()
    }

    /**
     * A [Long] value read from [JsonReader]
     */
    public object Long : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextLong()
    }

    /**
     * A [Long] value read from [JsonReader] and might be null
     */
    public object NullableLong : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextLongOrNull()
    }

    /**
     * A [Int] value read from [JsonReader]
     */
    public object Int : ReadType() {
        /**
         * Throws for fractions or values outside Int range, for example 3000000000.
         */
        override fun get(jsonReader: JsonReader) = jsonReader.nextInt()
    }

    /**
     * A [Int] value read from [JsonReader] and might be null
     */
    public object NullableInt : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextIntOrNull()
    }

    /**
     * A [Double] value read from [JsonReader]
     */
    public object Double : ReadType() {
        /**
         * Integer literals are read too, so 3 is stored as 3.0.
         */
        override fun get(jsonReader: JsonReader) = jsonReader.nextDouble()
    }

    /**
     * A [Double] value read from [JsonReader] and might be null
     */
    public object NullableDouble : ReadType() {
        override fun get(jsonReader: JsonReader) = jsonReader.nextDoubleOrNull()
    }

    /**
     * A custom value read from [JsonReader]
     *
     * @param lambda A lambda to use to get the correct value. A [JsonReader] will be applied, and a type must be returned.
     */
    public class Custom(public val lambda: (jsonReader: JsonReader) -> Any?) : ReadType() {
        /**
         * The lambda must consume exactly one value, including a null token, or the surrounding
         * read falls out of step.
         */
        override fun get(jsonReader: JsonReader) = lambda(jsonReader)
    }
}

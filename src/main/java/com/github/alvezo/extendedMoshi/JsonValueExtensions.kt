/*
 * Reads JSON primitives from a Moshi JsonReader, returning null for a JSON null token. Each
 * nextXOrNull peeks with peekForNull, then either skips the null so the reader moves past it or
 * reads the value.
 */
package com.github.alvezo.extendedMoshi

import com.squareup.moshi.JsonReader

internal fun JsonReader.skipNameAndValue(): Nothing? {
  this.skipName()
  this.skipValue()
  return null
}

internal fun JsonReader.peekForNull() = this.peek() == JsonReader.Token.NULL

internal fun JsonReader.nextDoubleOrNull() = if (this.peekForNull()) skipValueReturnNull() else this.nextDouble()

/**
 * The Nothing? return type lets each if-expression above type as a nullable primitive, such as
 * Int?.
 */
internal fun JsonReader.skipValueReturnNull(): Nothing? {
  this.skipValue()
  return null
}

internal fun JsonReader.nextIntOrNull() = if (this.peekForNull()) skipValueReturnNull() else this.nextInt()

internal fun JsonReader.nextLongOrNull() = if (this.peekForNull()) skipValueReturnNull() else this.nextLong()

internal fun JsonReader.nextBooleanOrNull() = if (this.peekForNull()) skipValueReturnNull() else this.nextBoolean()

internal fun JsonReader.nextStringOrNull() = if (this.peekForNull()) skipValueReturnNull() else this.nextString()

/*
 * Wraps a raw string as a typed tile id, and equality compares only that string.
 */
package pl.norririo.android_map_engine.tile.id

@JvmInline
value class MapTileId(val rawValue: String)

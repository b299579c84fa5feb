package pl.norririo.map_engine.engine

/**
 * Base of the map engines over a platform map, whose own marker, polyline and polygon types are [M], [PL] and [PG].
 */
abstract class BaseMapEngine<T, M, PL, PG> : MapEngine<T>

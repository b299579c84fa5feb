package pl.norririo.library.units.distance.serializer

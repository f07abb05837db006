package database

import app.database.EntityMapper
import app.database.ValueConverter

/**
 * Converts every element of the collection with the converter, passing the flag on, as
 * EntityMapper.layoutItemToEntity does for Java callers.
 */
fun <T, R> Collection<T>.layoutItemToEntity(flag: Boolean, converter: ValueConverter<T, out R>): MutableList<R> =
    EntityMapper.mapList<T, R>(this, flag, converter)

/*
 * Extends the date-item converter so that, after the parent has read its columns, convert reads
 * seven multimedia flags into the entity. getColumns appends MultimediaType's columns after the
 * parent's columns. convert reads the flags in slot order starting at the index that super.convert
 * returns: photo, pdf, sound, YouTube, old photo, stream, panorama. That order has to match the
 * order of MultimediaType's columns.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

abstract class ItemMultimediaConverter<T : AbstractSimpleItem> : DateItemConverter<T> () {


    override fun getColumns(): MutableList<String> {
        return super.getColumns().apply {
            addAll(MultimediaType.getColumns())
        }
    }

    override fun convert(cursor: Cursor, entity: T): Int {
        super.convert(cursor, entity).let { lastIndex ->
            indexes[lastIndex].let{
                if(it != -1) entity.hasPhoto = cursor.getBoolean(it)
            }
            indexes[lastIndex + 1].let{
                if(it != -1) entity.hasPdf = cursor.getBoolean(it)
            }
            indexes[lastIndex + 2].let{
                if(it != -1) entity.hasSound = cursor.getBoolean(it)
            }
            indexes[lastIndex + 3].let{
                if(it != -1) entity.hasYouTube = cursor.getBoolean(it)
            }
            indexes[lastIndex + 4].let{
                if(it != -1) entity.hasOldPhoto = cursor.getBoolean(it)
            }
            indexes[lastIndex + 5].let{
                if(it != -1) entity.hasStream = cursor.getBoolean(it)
            }
            indexes[lastIndex + 6].let{
                if(it != -1) entity.hasPanorama = cursor.getBoolean(it)
            }

            // If the parent returns 10, the flags come from indexes 10 to 16, and 17 is handed on
            // to any subclass.
            return lastIndex + 7
        }

    }

}

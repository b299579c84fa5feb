/*
 * Gives typed put and get pairs over an Android Bundle, so screens can pass categories, items,
 * trips, ids, SQL queries, map positions and elevation data under fixed string keys. Each put
 * returns the same Bundle through apply, so calls chain, for example Bundle().putCategoryId(id). A
 * getter must read the constant its putter wrote. A missing key gives different results: lists
 * come back empty, Ints come back 0, the slug comes back as an empty string, orientation comes
 * back vertical, and parcelables come back null.
 */
package pl.norririo.framework.guide.extensions

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.updater.models.ElevationModel
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * The list is copied into an ArrayList because the Bundle call takes only that type. Reading a
 * missing key returns a new empty list.
 */
fun Bundle.putCategoryList(list: List<ItemCategory>) = apply { putParcelableArrayList(CATEGORY_LIST, ArrayList(list)) }
fun Bundle.getCategoryList() = getParcelableArrayList<ItemCategory>(CATEGORY_LIST) ?: arrayListOf()

fun Bundle.putCategory(category: ItemCategory) = apply { putParcelable(CATEGORY, category) }

fun Bundle.getCategory() = getParcelable<ItemCategory>(CATEGORY)

fun Bundle.putSimpleItem(item: SimpleItem) = apply { putParcelable(SIMPLE_ITEM, item) }

fun Bundle.getSimpleItem() = getParcelable<SimpleItem>(SIMPLE_ITEM)

fun Bundle.putSimpleTrip(item: SimpleTrip) = apply { putParcelable(SIMPLE_TRIP, item) }

fun Bundle.getSimpleTrip() = getParcelable<SimpleTrip>(SIMPLE_TRIP)

fun Bundle.putSimpleItems(items: List<AbstractSimpleItem>) = apply { putParcelableArrayList(SIMPLE_ITEMS, ArrayList(items)) }

fun Bundle.getSimpleItems() = getParcelableArrayList<AbstractSimpleItem>(SIMPLE_ITEMS) ?: emptyList()

fun Bundle.putPriceSeasonId(itemId: Int) = apply { putInt(PRICE_SEASON, itemId) }

/**
 * Bundle.getInt returns 0 for an absent key, so an unset id cannot be told apart from an id of 0.
 * The same holds for every Int getter here.
 */
fun Bundle.getPriceSeasonId() = getInt(PRICE_SEASON)

fun Bundle.putCinemaId(itemId: Int) = apply { putInt(CINEMA_ID, itemId) }

fun Bundle.getCinemaId() = getInt(CINEMA_ID)


fun Bundle.putCategoryId(categoryId: Int) = apply { putInt(CATEGORY_ID, categoryId) }

fun Bundle.putRawSql(sql: RawSql) = apply { putParcelable(QUERY_RAW_SQL, sql) }

fun Bundle.getRawSql() = getParcelable<RawSql>(QUERY_RAW_SQL)

fun Bundle.putTripRawSql(sql: RawSql) = apply { putParcelable(TRIP_QUERY_RAW_SQL, sql) }

fun Bundle.getTripRawSql() = getParcelable<RawSql>(TRIP_QUERY_RAW_SQL)


fun Bundle.getCategoryId() = getInt(CATEGORY_ID)

fun Bundle.putId(id: Int) = apply { putInt(ID, id) }
fun Bundle.getId() = getInt(ID)

fun Bundle.putIds(ids: List<Int>) =
        apply { putIntegerArrayList(CUSTOM_IDS, ArrayList(ids)) }

/**
 * The IntArray is boxed into a list and stored under the same key as the List overload, so getIds
 * reads either form.
 */
fun Bundle.putIds(ids: IntArray) =
        apply { putIntegerArrayList(CUSTOM_IDS, ArrayList(ids.toList())) }

fun Bundle.getIds() = getIntegerArrayList(CUSTOM_IDS) ?: emptyList()

fun Bundle.putCategoryIds(ids: List<Int>) =
        apply { putIntegerArrayList(CATEGORY_IDS, ArrayList(ids)) }

fun Bundle.getCategorydIds() = getIntegerArrayList(CATEGORY_IDS) ?: emptyList()


fun Bundle.putListOrientation(orientation: Int) = apply { putInt(LIST_ORIENTATION, orientation) }
/**
 * With no stored orientation this falls back to LinearLayoutManager.VERTICAL.
 */
fun Bundle.getListOrientation() = getInt(LIST_ORIENTATION, LinearLayoutManager.VERTICAL)

fun Bundle.putSlug(slug: String) = apply { putString(SLUG, slug) }
fun Bundle.getSlug() = getString(SLUG) ?: ""

/**
 * The key defaults to POSITION. putNavigationPoints passes its own keys so that two positions fit
 * in one Bundle.
 */
fun Bundle.putLatLong(position: LatLng, key: String = POSITION) =
        apply { putParcelable(key, position) }

fun Bundle.getLatLong(key: String = POSITION) = getParcelable<LatLng>(key)

fun Bundle.putNavigationPoints(positions: Pair<LatLng, LatLng>) = apply {
    putLatLong(positions.first, START_POSITION)
    putLatLong(positions.second, END_POSITION)
}

/**
 * Returns null unless both START_POSITION and END_POSITION are set. When both are set, each is
 * read again to build the pair, so its elements are non-null even though the type allows null.
 */
fun Bundle.getNavigationPoints(): Pair<LatLng?, LatLng?>? = run {
    if (getLatLong(START_POSITION) != null && getLatLong(END_POSITION) != null) {
        Pair(getLatLong(START_POSITION), getLatLong(END_POSITION))
    } else null
}

fun Bundle.putElevationModel(elevationModel: ElevationModel) =
        apply { putParcelable(ELEVATION_MODEL, elevationModel) }

fun Bundle.getElevationModel() = getParcelable<ElevationModel>(ELEVATION_MODEL)


/**
 * These are the keys shared by the put and get pairs. SIMPLE_ITEM and SIMPLE_ITEMS are separate
 * strings, so a single item and a list do not overwrite each other.
 */
const val ID = "object_id"
const val LIST_ORIENTATION = "list_orientation"
const val CUSTOM_IDS = "custom_ids"
const val CATEGORY_IDS = "category_ids"
const val CATEGORY = "category"
const val CATEGORY_LIST = "categories"
const val CINEMA_ID="cinema_id"
const val PRICE_SEASON="price_season"
const val SIMPLE_ITEM = "item"
const val SIMPLE_TRIP = "trip"
const val CATEGORY_ID = "category_id"
const val SLUG = "slug"
const val POSITION = "position"
const val START_POSITION = "start_position"
const val END_POSITION = "end_position"
const val SIMPLE_ITEMS = "items"
const val QUERY_RAW_SQL = "raw_sql"
const val TRIP_QUERY_RAW_SQL = "trip_raw_sql"
const val ELEVATION_MODEL = "elevationModel"

/*
 * Builds the rows for an info pager that describes a place: navigation and map rows for anything
 * with a location, and e-mail, phone and website rows for anything with contact details. Each row
 * carries an icon, an action label, a second line of text and an availability flag derived from
 * the data. Clicks only forward to whichever nullable on…Click callback the caller has set, so a
 * callback left null makes the click do nothing. The callbacks are read at click time, so they may
 * be assigned after the rows are built.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.baseItem.Www

class ItemDetailInfo(val context: Context) {
    var onNavigateInfoClick: ((gpsStart: LatLngAlt, gpsEnd: LatLngAlt) -> Unit)? = null
    var onMapInfoClick: (() -> Unit)? = null
    var onWwwInfoClick: ((www: Www) -> Unit)? = null
    var onEmailInfoClick: ((email: EmailAddress) -> Unit)? = null
    var onPhoneInfoClick: ((email: PhoneNumbers) -> Unit)? = null

    /**
     * Returns the navigation row first, then the map row.
     */
    fun getPlacementableItems(item: Placementable, locationState: LocationState): List<InfoItem> {
        val itemInfoNavigate: InfoItem = getNavigationInfoItem(item, locationState)
        val itemInfoMap: InfoItem = getMapInfoItem(item)
        return listOf(itemInfoNavigate, itemInfoMap)
    }

    /**
     * Returns the e-mail, phone and website rows in that order, and each row's availability comes
     * only from a check on its own value.
     */
    fun getDetailedItems(item: Detailed): List<InfoItem> {
        val itemInfoEmail = getEmailInfoItem(item.email)
        val itemInfoPhone = getPhoneInfoItem(item.numbers)
        val itemInfoWww = getWwwInfoItem(item.www)
        return listOf(itemInfoEmail, itemInfoPhone, itemInfoWww)
    }

    private fun getNavigationInfoItem(item: Positionable, locationState: LocationState): InfoItem {
        // A user position exists only for LocationState.Success with a non-null location; any
        // other state leaves navigation unavailable.
        val userPosition: LatLngAlt? = if (locationState is LocationState.Success) locationState.location?.toLatLngAlt() else null
        val itemPosition = item.position
        // Navigation needs both ends. With no user fix, or with an item that has no position, the
        // row is disabled and its second line is an empty string.
        val navigateActive = userPosition != null && item.hasPosition
        val navigateSecondLine =
            if (navigateActive) context.getString(
                R.string.distance_from_you, userPosition!!.distanceToPoint(itemPosition).toStringKmMetres()
            ) else ""
        return InfoItem(
            drawableRes = R.drawable.ic_directions,
            textAction = context.getString(R.string.navigate),
            text = navigateSecondLine,
            onActionClick = { onNavigateInfoClick?.invoke(userPosition!!, itemPosition) },
            available = navigateActive
        )
    }

    private fun getMapInfoItem(item: Placementable): InfoItem =
        item.run {
            // The map row is usable with either a street address or coordinates.
            val mapActive = address.isNotEmpty() || hasPosition
            // With an address, the line reads "address, postalCode cityName", and trim drops
            // trailing blanks when the postal code and city are empty, for example "Oak St 5,  "
            // becomes "Oak St 5,". Without an address, a generic location-on-map text is shown.
            val mapSecondLine = if (address.isNotEmpty())
                "$address, $postalCode $cityName"
            else
                context.getString(R.string.location_on_map)
            InfoItem(
                drawableRes = R.drawable.ic_map,
                textAction = context.getString(R.string.map),
                text = mapSecondLine.trim(),
                onActionClick = { onMapInfoClick?.invoke() },
                available = mapActive
            )
        }

    private fun getEmailInfoItem(email: EmailAddress): InfoItem =
        InfoItem(
            drawableRes = R.drawable.ic_info_email,
            textAction = context.getString(R.string.write),
            text = email.address,
            onActionClick = { onEmailInfoClick?.invoke(email) },
            available = email.isValid()
        )

    private fun getWwwInfoItem(www: Www): InfoItem =
        InfoItem(
            drawableRes = R.drawable.ic_info_www,
            textAction = context.getString(R.string.visit),
            text = www.url,
            available = www.isValid,
            onActionClick = {
                onWwwInfoClick?.invoke(www)
            }
        )

    private fun getPhoneInfoItem(numbers: PhoneNumbers) =
        InfoItem(
            drawableRes = R.drawable.ic_info_phone,
            textAction = context.getString(R.string.call),
            text = numbers.toPrettyString(),
            available = numbers.isNotEmpty,
            onActionClick = {
                onPhoneInfoClick?.invoke(numbers)
            }
        )
}

/*
 * Starts activities and shares links from any Context. The launchers put a category id or category
 * type into a fresh Bundle and hand the Intent to startWithDefaultAnimation. The share helpers
 * build a URL from baseUrl and an item id, then execute Share.Text with it, in two of the helpers
 * also with the item name.
 */
package pl.norririo.framework.guide.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import java.text.Normalizer
import java.util.regex.Pattern
import pl.norririo.framework.core.extensions.generateNoSlugItemUrl
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.share.Share
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType

/**
 * If the context is a FragmentActivity, its pending transition is set to none first. Other
 * contexts skip that step and only launch T with the id under CATEGORY_ID.
 */
inline fun <reified T : AppCompatActivity> Context.startWithCategoryId(id: Int) {
    (this as? FragmentActivity)?.overridePendingTransition(0, 0)
    startWithDefaultAnimation(this, Intent(this, (T::class.java)).apply {
        putExtras(Bundle().putCategoryId(id))
    })
}


fun Context.startWithCategoryType(type: CategoryType, activityClass: Class<*>) {
    startWithDefaultAnimation(this, Intent(this, activityClass).apply {
        putExtras(Bundle().putCategoryType(type))
    })
}

fun Context.shareItem(
    itemId: Int,
    baseUrl: String = TreespotApplication.baseUrl
) {
    generateNoSlugItemUrl(itemId, baseUrl)
        .let { url -> Share.Text(url).execute(this) }
}


fun Context.shareItem(
    itemId: Int,
    itemName: String,
    appSlug: String,
    baseUrl: String = TreespotApplication.baseUrl
) {
    generateNoSlugItemUrl(itemId, baseUrl)
        .let { url -> Share.Text(url, itemName).execute(this) }
}

/**
 * baseUrl is joined with no separator, so it must end in a slash. Example: id 5 and title "Nowy
 * Łódź!" normalize to "nowy lodz!", then become "nowy-lodz-", giving baseUrl +
 * "artykul/5/nowy-lodz-". The letter ł needs its own replace because NFD leaves it whole.
 */
fun Context.shareNews(
    itemId: Int,
    itemName: String,
    baseUrl: String = TreespotApplication.baseUrl
) {
    // Turn the title into a URL slug: strip diacritics, lowercase, dashes for spaces and other characters
    Normalizer
        .normalize(itemName, Normalizer.Form.NFD)
        .let { Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(it).replaceAll("") }
        .lowercase()
        .replace("ł".toRegex(), "l")
        .replace(" ".toRegex(), "-")
        .replace("[^A-Za-z0-9 ]".toRegex(), "-")
        .let { url ->
            baseUrl + "artykul" +
                    "/$itemId" +
                    "/$url"
        }.let { Share.Text(it, itemName).execute(this) }
}

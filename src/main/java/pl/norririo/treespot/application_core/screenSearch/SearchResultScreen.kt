/*
 * Lists the screens a search can return as results, each one pairing a drawable icon with a label
 * read from string resources.
 */
package pl.norririo.treespot.application_core.screenSearch

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.init.Core
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.treespot.application_core.R

/**
 * Being sealed, the six subclasses below are the only cases, so a when over this type needs no
 * else branch.
 */
sealed class SearchResultScreen : DefaultSearchResult() {

    @Serializable
    class Favourite : SearchResultScreen(), NamedResult {
        /**
         * The icon is stored once at construction, unlike the label.
         */
        override val icon: Photo? = Photo.Resource(drawable = R.drawable.ic_favourites_black)

        /**
         * Without a backing field, this label is not serialized and is fetched from resources on
         * every read, so it follows the current locale; Core.appContext must be initialized first.
         */
        override val queryKey: String
            get() = Core.appContext.getString(R.string.favourite)
    }

    @Serializable
    class Trips : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(drawable = R.drawable.ic_trips)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.routes)
    }

    @Serializable
    class Places : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(drawable = R.drawable.ic_places)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.places)
    }

    @Serializable
    class Quests : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_quests)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.outdoor_games)
    }

    @Serializable
    class Articles : SearchResultScreen(), NamedResult {
        override val icon: Photo? = Photo.Resource(R.drawable.ic_region)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.articles)
    }

    @Serializable
    class Settings : SearchResultScreen(), NamedResult {
        /**
         * Follows the same pattern as the entries above: a stored icon and a label resolved on
         * demand.
         */
        override val icon: Photo? = Photo.Resource(R.drawable.ic_settings_black)

        override val queryKey: String
            get() = Core.appContext.getString(R.string.settings)
    }
}

/*
 * Image view that starts with the add-to-favourites icon. Callers swap icons with the two render
 * methods whenever the favourite status changes.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import pl.norririo.treespot.appGuideUi.R

class FavouritesView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_add_to_favourites)
    }

    fun renderInFavourites() = setImageResource(R.drawable.ic_remove_from_favourites)
    fun renderNotInFavourites() = setImageResource(R.drawable.ic_add_to_favourites)

}

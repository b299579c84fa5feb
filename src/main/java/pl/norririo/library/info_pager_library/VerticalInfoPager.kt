/*
 * Stacks one inflated row per available InfoItem in a vertical LinearLayout, filling the icon,
 * info, action, optional category and a divider line. setInfoItems rebuilds all rows from scratch,
 * and setItemLayout reuses it to re-render with the stored items and item. The views list keeps
 * the current rows so that setLineColor and setLineDrawable can restyle dividers without
 * rebuilding.
 */
package pl.norririo.library.info_pager_library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

class VerticalInfoPager(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet), InfoPager{

    private var item: Any? = null
    private var items = listOf<InfoItem>()
    private var lineColor: Int = R.color.gray
    private var itemLayoutRes: Int = R.layout.item_layout
    /**
     * Holds only the rows built for available items, in display order, and is cleared on each
     * rebuild.
     */
    private val views = mutableListOf<View>()
    /**
     * When non-null, this drawable takes precedence over lineColor for the dividers of newly built
     * rows.
     */
    private var drawableRes: Int? = null

    init {
        initView()
    }
    private fun initView(){
        orientation = VERTICAL
    }

    fun setItemLayout(@LayoutRes itemLayoutRes: Int){
        this.itemLayoutRes = itemLayoutRes
        setInfoItems(items, item)
    }


    override fun setInfoItems(items: List<InfoItem>, item: Any?){
        this.items = items
        this.item = item
        removeAllViews()
        views.clear()
        items.forEach {
           // Unavailable items produce no row, so row indexes need not match item indexes.
           if(it.available) {
               val view = LayoutInflater.from(context).inflate(itemLayoutRes, null)
               val icon = view.findViewById<ImageView>(R.id.icon) ?: throw RuntimeException("You must add view with id R.id.icon")
               icon.setImageDrawable(ContextCompat.getDrawable(context, it.drawableRes))

               val info = view.findViewById<TextView>(R.id.info) ?: throw RuntimeException("You must add view with id R.id.info")
               info.text = it.text

               val action = view.findViewById<TextView>(R.id.action) ?: throw RuntimeException("You must add view with id R.id.action")
               // Category is optional, so a layout without it simply skips the category text.
               val category = view.findViewById<TextView>(R.id.category)
               action.text = it.textAction

               if(it.categoryText != null){
                   category?.visibility = View.VISIBLE
                category?.text = it.categoryText
               }else{
                   category?.visibility = View.GONE
               }
               // The lambda's own view argument is ignored so that it keeps naming the InfoItem
               // being clicked.
               action.setOnClickListener { _ ->
                val anim = AlphaAnimation(0.3F, 1.0F)
                anim.duration = 500
                view.startAnimation(anim)
                it.onActionClick(item)
               }

               val line = view.findViewById<View>(R.id.line) ?: throw RuntimeException("You must add view with id R.id.line")

               // With the defaults, dividers use R.color.gray until a drawable is set.
               if(drawableRes != null) line.setBackgroundResource(drawableRes!!)
               else line.setBackgroundColor(ContextCompat.getColor(context, lineColor))

               views.add(view)
               addView(view)
           }
        }
    }

    /**
     * Recolors only the rows already built and leaves drawableRes as it was, so later rebuilds
     * still prefer a drawable if one was set.
     */
    override fun setLineColor(@ColorRes colorRes: Int){
        lineColor = colorRes
        views.forEach {
            it.findViewById<View>(R.id.line).setBackgroundColor(ContextCompat.getColor(context, lineColor))
        }
    }

    override fun setLineDrawable(@DrawableRes drawableRes: Int){
        this.drawableRes = drawableRes
        views.forEach {
            it.findViewById<View>(R.id.line).setBackgroundResource(drawableRes)
        }
    }
}

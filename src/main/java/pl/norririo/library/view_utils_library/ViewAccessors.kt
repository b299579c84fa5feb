package pl.norririo.library.view_utils_library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

// The accessors of this library's extension properties, for callers that call them as functions

fun Context.getLayoutInflater(): LayoutInflater = layoutInflater

fun ViewGroup.getLayoutInflater(): LayoutInflater = layoutInflater

fun View.setBottomPadding(value: Int) {
    bottomPadding = value
}

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TextView.setTextColor(color: Int) {
    textColor = color
}

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun View.setBackgroundColor(color: Int) {
    backgroundColor = color
}

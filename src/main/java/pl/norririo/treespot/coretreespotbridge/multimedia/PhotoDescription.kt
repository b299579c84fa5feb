/*
 * Author and title of a photo, parcelable for passing between Android components.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoDescription(val author: String, val title: String) : Parcelable

package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import java.util.Locale

interface Named{
    val name: String

    val wordsTable: List<String> get() {
        // Recomputed on every access. Splitting on single spaces turns a double space into an
        // empty piece, which the filter drops, so "Old  Oak" yields two words.
        return name.lowercase(Locale.getDefault()).removePolishSignsAndLowerCase().split(" ").filter{it.isNotEmpty()}
    }
}

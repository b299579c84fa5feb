package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import java.util.Locale

interface Named{
    val name: String

    fun getWordsTable(): List<String>{
        return name.lowercase(Locale.getDefault()).removePolishSignsAndLowerCase().split(" ").filter{it.isNotEmpty()}
    }
}

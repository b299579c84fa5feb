/*
 * Holds the modifier representations on screen; the list starts empty until a Loaded result
 * replaces it.
 */
package pl.norririo.treespot.appGuide.modifier.viewData

import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

data class ModifierViewState(
    val modifiers: List<ModifierViewRepresentation> = emptyList(),
)

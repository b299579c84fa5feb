/*
 * Three audio guide states: two stateless singletons, and PREPARING, which carries a place id, a
 * media URI and a place name.
 */
package pl.norririo.treespot.featureAudioGuide

sealed class AudioGuideState {

    object NORMAL : AudioGuideState()

    object LISTENING : AudioGuideState()

    data class PREPARING(
        val placeId: Int,
        val mediaUri: String,
        val placeName: String
    ) : AudioGuideState()
}

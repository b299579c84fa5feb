/*
 * A fragment that shows the quest panorama layout and holds a nullable callback taking a Boolean;
 * once its view is created it reads the quest task from its arguments.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.os.Bundle
import android.view.View

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask

class PanoramaFragment : ArgumentProcessorFragment() {

    override val layoutId = R.layout.fragment_quest_panorama
    var panoramaCallback : ((Boolean) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         arguments?.getQuestTask()

    }
}

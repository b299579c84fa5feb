/*
 * Shows a quest-completion diploma and lets the user share it as an image. When the view state is
 * restored, the fragment observes the view model's state and starts it with the quest id from the
 * arguments. Each non-null state fills in the title, user name and photo; an empty name opens a
 * dialog instead, and the typed text goes back to the view model. Sharing renders the diploma
 * frame to a bitmap, caches it under a file provider authority and shares the resulting uri.
 */
package pl.norririo.treespot.appQuest.diploma.view

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.android_utils_library.bitmap.saveToCache
import pl.norririo.library.android_utils_library.shareImage
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class QuestDiplomaFragment : Fragment(R.layout.fragment_get_diploma) {

    // View model scoped to the diploma navigation graph, created through Koin
    private val viewModel: QuestDiplomaViewModel by createViewModelLazy(
        QuestDiplomaViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_diploma).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Without arguments or a stored quest id, the view model is started with QuestId(-1).
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        // Observing with viewLifecycleOwner ties updates to the current view, so a recreated view
        // does not get callbacks aimed at an old one.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.start(questId)

        requireView().findViewById<MaterialButton>(R.id.share).onClick { shareDiploma(fileProviderAuthority) }
        requireView().findViewById<MaterialButton>(R.id.close_button).onClick { activity?.finish() }
    }

    private fun renderViewState(questDiplomaViewState: QuestDiplomaViewState) {
        // A state whose questData is null leaves the screen as it is.
        questDiplomaViewState.questData?.let { questData ->
            renderTitle(questData.questTitle)
            renderUserName(questData.userName)
            renderPhoto(questData.questPhoto)
        }
    }

    private fun renderPhoto(photo: Photo) {
        photo.load(requireContext())
            .loadInto(requireView().findViewById(R.id.imageView))
    }

    private fun renderUserName(userName: String) {
        // A non-empty name is shown directly; an empty one means no name is stored yet, so the
        // user is asked for one.
        if (userName.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.diploma_name)
                .setText(userName)
        } else {
            // In this input call the third argument, false, rejects empty text. Confirmed text
            // goes to saveUserName, and cancelling the dialog closes the whole activity.
            MaterialDialog.Builder(requireContext())
                .input(
                    "",
                    "",
                    false
                ) { _, input -> viewModel.saveUserName(input.toString()) }
                .title(getString(R.string.congratulations))
                .content(getString(R.string.msg_quest_finished_enter_name_get_diploma))
                .titleGravity(GravityEnum.CENTER)
                .cancelListener { activity?.finish() }
                .build()
                .show()
        }
    }

    private fun renderTitle(questName: String) {
        // The quest name is formatted into the result string, which is then set as HTML so markup
        // in that resource is rendered.
        requireView().findViewById<TextView>(R.id.diploma_text).setHtml(
            getString(R.string.msg_quest_result, questName)
        )
    }

    private fun shareDiploma(authority: String) {
        // Rendering and saving run in a coroutine that waits until the view lifecycle is at least
        // CREATED.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            requireView().findViewById<ConstraintLayout>(R.id.diploma_frame).toBitmap()
                .saveToCache(requireContext(), authority)
                .let { uri ->
                    withContext(DispatcherProvider.main) {
                        requireContext().shareImage(uri!!)
                    }
                }
        }
    }

    /**
     * Authority passed to saveToCache when the diploma image is stored for sharing.
     */
    private val fileProviderAuthority: String = "pl.norririo.treespot.mazurski_park_krajobrazowy"
}

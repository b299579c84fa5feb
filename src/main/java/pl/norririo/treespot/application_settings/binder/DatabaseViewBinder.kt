/*
 * Drives a database-status panel inside the given container, switching a progress indicator, one
 * info text and one action button between loading, error and status states. The text and button
 * are shared by all states, so each method sets only the visibilities it needs. For example,
 * showLoading leaves the button as it was, while showError hides the indicator itself. The
 * button's click handler is set again on each showError or showDbInfo call, so the latest callback
 * is the one bound.
 */
package pl.norririo.treespot.application_settings.binder

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.wang.avi.AVLoadingIndicatorView

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R

class DatabaseViewBinder(val containerView: View) {

    /**
     * Only the SERVICE loading type shows the downloading message. Any other type shows just the
     * indicator and leaves the info text untouched.
     */
    fun showLoading(loadingType: LoadingType) {
        containerView.findViewById<AVLoadingIndicatorView>(R.id.progress_view).visibility = View.VISIBLE
        if (loadingType == LoadingType.SERVICE) {
            containerView.findViewById<TextView>(R.id.info_text).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.info_text).text = TreespotApplication.getString(R.string.downloading_data_in_progress)
        }
    }

    fun hideLoading() {
        containerView.findViewById<AVLoadingIndicatorView>(R.id.progress_view).visibility = View.GONE
    }

    /**
     * Leaves the progress indicator as it is, so call hideLoading as well when both should
     * disappear.
     */
    fun hideError() {
        containerView.findViewById<Button>(R.id.action_button).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.info_text).visibility = View.GONE
    }

    fun showError(errorMessage: String?, onErrorClick: () -> Unit) {
        hideLoading()
        containerView.findViewById<Button>(R.id.action_button).visibility = View.VISIBLE
        containerView.findViewById<Button>(R.id.action_button).text = TreespotApplication.getString(R.string.try_again)
        // With a null message the info text keeps its earlier visibility and contents.
        if (errorMessage != null) {
            containerView.findViewById<TextView>(R.id.info_text).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.info_text).text = errorMessage
        }
        containerView.findViewById<Button>(R.id.action_button).onClick { onErrorClick() }
    }

    /**
     * When isActual is true, the button is hidden and no handler is bound, so startTaskService
     * goes uncalled.
     */
    fun showDbInfo(isActual: Boolean, startTaskService: () -> Unit) {
        containerView.findViewById<TextView>(R.id.info_text).visibility = View.VISIBLE
        if (isActual) {
            containerView.findViewById<TextView>(R.id.info_text).text = TreespotApplication.getString(R.string.database_is_up_to_date)
            containerView.findViewById<Button>(R.id.action_button).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(R.id.info_text).text = TreespotApplication.getString(R.string.update_database_2)
            containerView.findViewById<Button>(R.id.action_button).visibility = View.VISIBLE
            containerView.findViewById<Button>(R.id.action_button).text = TreespotApplication.getString(R.string.update)
            containerView.findViewById<Button>(R.id.action_button).onClick { startTaskService() }
        }
    }
}

/*
 * Adds this view to the controller's list of form views.
 */
package pl.norririo.framework.core.forms

fun FormView.registerTo(formController: FormsController) {
    formController.addFormView(this)
}

/*
 * Holds a global switch that each ResponseModel.Failure reads when it is created.
 */
package pl.norririo.library.state

object StateConfiguration {
    var printFailureStateStackTrace: Boolean = true
}

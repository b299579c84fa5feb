/*
 * Extends the once-per-tag runner so each run or skip is also printed through the logger; a run is
 * logged only after its lambda returns without throwing.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

class LoggingFunctionBlock(val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) : FunctionBlockScope() {
    override fun skipFunction(tag: String) = super.skipFunction(tag).also { logger.skipped(tag) }
    override fun executeFunction(lambda: () -> Unit, tag: String) =
            super.executeFunction(lambda, tag).also { logger.executed(tag) }
}

/*
 * Lists three environment values, DEV, TEST and PROD, with an empty companion object.
 */
package pl.norririo.library.kotlinUtils.environment

enum class AppEnvironment {
    DEV,
    TEST,
    PROD;

    companion object
}

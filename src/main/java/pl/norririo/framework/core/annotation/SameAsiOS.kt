package pl.norririo.framework.core.annotation

/**
 * Marks an element that should behave the same as its iOS counterpart.
 */
@Retention()
annotation class SameAsiOS

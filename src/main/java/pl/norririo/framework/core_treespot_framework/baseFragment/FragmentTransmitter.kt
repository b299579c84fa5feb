/*
 * Fixes the transmitter's fragment type to AbstractPostFragment so post() can target its
 * subclasses.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

class FragmentTransmitter(abstractPostFragment: AbstractPostFragment) : BaseFragmentTransmitter<AbstractPostFragment>(
    abstractPostFragment)

/*
 * Blank start destination that AppActivity detects and pops on first navigation.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation

import androidx.fragment.app.Fragment

class EmptyAppFragment : Fragment()

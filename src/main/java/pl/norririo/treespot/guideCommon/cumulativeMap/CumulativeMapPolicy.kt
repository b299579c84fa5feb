package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the cumulative map loads ([loadPolicies]) and how its camera follows ([animatePolicy]). */
@Parcelize
data class CumulativeMapPolicy(
    val animatePolicy: CumulativeMapAnimatePolicy,
    private val loadPolicy: List<CumulativeMapLoadPolicy>
) : Parcelable {

    constructor(
        animatePolicy: CumulativeMapAnimatePolicy,
        loadPolicy: CumulativeMapLoadPolicy
    ) : this(animatePolicy, listOf(loadPolicy))

    val loadPolicies: List<CumulativeMapLoadPolicy> get() = loadPolicy
}

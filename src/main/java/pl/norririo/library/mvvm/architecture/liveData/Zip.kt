package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Pairs values by arrival order. With first A, B and second 1, the result is (A,1); a later 2
 * gives (B,2). Both lists keep every value received.
 */
fun <First, Second, Result> LiveData<First>.zipSkipNull(liveData2: LiveData<Second>, mapLambda: (First, Second) -> Result): LiveData<Result> {
    val mediator = MediatorLiveData<Result>()
    val firstArrayList = arrayListOf<First>()
    val secondArrayList = arrayListOf<Second>()

    mediator.addSource(this) { firstValue ->
        onNewFirstValue(firstValue, firstArrayList, secondArrayList, mediator, mapLambda)
    }
    mediator.addSource(liveData2) { secondValue ->
        onNewSecondValue(secondValue, secondArrayList, firstArrayList, mediator, mapLambda)
    }
    return mediator
}

private fun <First, Second, Result> onNewFirstValue(
        firstValue: First?,
        firstArrayList: ArrayList<First>,
        secondArrayList: ArrayList<Second>,
        mediator: MediatorLiveData<Result>,
        mapLambda: (First, Second) -> Result
) {
    // A null first value is skipped and takes no slot in the pairing order.
    if (firstValue != null) {
        val firstOrderIndex = firstArrayList.size
        firstArrayList.add(firstValue)
        //This will return value(second) with the same index as the first incoming value. Returns null if index not found
        val subSecondValue = secondArrayList.getOrNull(firstOrderIndex)
        // Emits only if the matching second value already arrived; otherwise that value's arrival
        // emits the pair.
        if (subSecondValue != null) {
            mediator.value = mapLambda.invoke(firstValue, subSecondValue)
        }
    }
}

private fun <First, Second, Result> onNewSecondValue(
        secondValue: Second,
        secondArrayList: ArrayList<Second>,
        firstArrayList: ArrayList<First>,
        mediator: MediatorLiveData<Result>,
        mapLambda: (First, Second) -> Result
) {
    val secondOrderIndex = secondArrayList.size
    secondArrayList.add(secondValue)
    //This will return value(first) with the same index as the second incoming value. Returns null if index not found
    val subFirstValue = firstArrayList.getOrNull(secondOrderIndex)
    if (subFirstValue != null) {
        mediator.value = mapLambda.invoke(subFirstValue, secondValue)
    }
}

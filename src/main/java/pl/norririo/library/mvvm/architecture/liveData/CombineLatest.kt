/*
 * Merges two or three LiveData sources into one MediatorLiveData that emits a mapped combination
 * whenever any source changes, but only once every source holds a non-null value. Each source's
 * callback reads the other sources' current values directly, so every result uses the latest value
 * of each. The pair and triple overloads delegate to the mapping versions.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <First, Second, Result> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    mapLambda: (First, Second) -> Result
): LiveData<Result> {
    // Sources are observed only while the returned LiveData has an active observer.
    val data = MediatorLiveData<Result>()
    // Example: if liveData2 is still null when this emits 5, nothing is emitted; when liveData2
    // later emits "a", its callback reads 5 and emits mapLambda(5, "a").
    data.addSource(this) { i1 ->
        liveData2.value?.let { i2 ->
            i1?.let {
                data.value = mapLambda(it, i2)
            }
        }
    }
    data.addSource(liveData2) { i2 ->
        this.value?.let { i1 ->
            i2?.let {
                data.value = mapLambda(i1, i2)
            }
        }
    }
    return data
}

fun <First, Second> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
): LiveData<Pair<First, Second>> =
    combineLatestSkipNull(liveData2, mapLambda = { f, s -> f to s })

fun <First, Second, Third> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    liveData3: LiveData<Third>
): LiveData<Triple<First, Second, Third>> =
    combineLatestSkipNull(liveData2, liveData3, mapLambda = { f, s, t -> Triple(f, s, t) })

fun <First, Second, Third, Result> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    liveData3: LiveData<Third>,
    mapLambda: (First, Second, Third) -> Result
): LiveData<Result> {
    val data = MediatorLiveData<Result>()
    data.addSource(this) { i1 ->
        liveData2.value?.let { i2 ->
            liveData3.value?.let { i3 ->
                i1?.let {
                    data.value = mapLambda(it, i2, i3)
                }
            }
        }
    }
    data.addSource(liveData2) { i2 ->
        this.value?.let { i1 ->
            liveData3.value?.let { i3 ->
                i2?.let {
                    data.value = mapLambda(i1, it, i3)
                }
            }
        }
    }
    data.addSource(liveData3) { i3 ->
        this.value?.let { i1 ->
            liveData2.value?.let { i2 ->
                i3?.let {
                    data.value = mapLambda(i1, i2, it)
                }
            }
        }
    }
    return data
}

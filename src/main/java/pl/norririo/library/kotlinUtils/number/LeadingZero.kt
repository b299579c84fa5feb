package pl.norririo.library.kotlinUtils.number

fun Number.withLeadingZero(): String {
    return if (this in 1..9) {
        "0$this"
    } else {
        this.toString()
    }
}

/*
 * Pads a number in 0..9 with one leading zero, so 7 becomes "07".
 */
package pl.norririo.library.kotlinUtils.number

fun Number.withLeadingZero(): String {
    return if (this in 0..9) {
        "0$this"
    } else {
        this.toString()
    }
}

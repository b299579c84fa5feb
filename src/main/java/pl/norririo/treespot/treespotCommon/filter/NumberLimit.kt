/*
 * Caps results at count. of turns any negative number into NoLimit, so 0 is the smallest cap.
 */
package pl.norririo.treespot.treespotCommon.filter

class NumberLimit private constructor(val count: Int): Limit(){

    companion object{

        fun of(number: Int): Limit {

            return if(number > -1) NumberLimit(number)
            else NoLimit

        }
    }

}

/*
 * These are the four results OpenTime.getOpenTimeState picks for a store on one day.
 */
package pl.norririo.framework.mall.entity

enum class OpenTimeState {

    CLOSED_TODAY,

    WILL_BE_OPENED,

    CURRENTLY_OPENED,

    ALREADY_CLOSED

}

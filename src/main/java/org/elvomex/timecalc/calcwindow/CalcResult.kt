/*
 * Pairs hour and minute parts; asActualDecimal reads minutes as hundredths, so (7, 50) gives 7.5.
 */
package org.elvomex.timecalc.calcwindow

data class CalcResult(val hours: Double?, val minutes: Double?) {
    fun asActualDecimal(): Double? {
        return if (minutes != null && hours != null) {
            hours + minutes / 100
        } else {
            null
        }
    }
}

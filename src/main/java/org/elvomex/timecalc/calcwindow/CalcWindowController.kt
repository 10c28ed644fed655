/*
 * Turns the calculator window's inputs into results and writes them into window.outputText.
 * calculate converts between decimal hours and h:mm and returns the parts as a CalcResult.
 * calculateDuration and calculateTime call it silently and format their own output. Clock times
 * are set on a Calendar for today, so rollover comes from Calendar. Parse errors in the time
 * methods are caught and printed, and the output stays unchanged.
 */
package org.elvomex.timecalc.calcwindow

import java.time.Duration
import java.time.Instant
import java.util.Calendar
import kotlin.math.floor
import kotlin.math.pow

import org.elvomex.swthelper.Settings
import org.elvomex.timecalc.TCSettings
import org.elvomex.timecalc.dialogs.AboutDialog
import org.elvomex.timecalc.preferencewindow.PreferenceWindow

class CalcWindowController(private val window: CalcWindow) {

    /**
     * Decimal mode reads the fraction as part of an hour and floors it to whole minutes, so "7.5"
     * gives 7:30 and "7.05" gives 7:03. Time mode turns minutes into hundredths of an hour, so
     * "7:30" gives 7,50 or 7.50. Input without a separator, or whose minutes don't parse, returns
     * null. The silent flag only skips writing the output.
     */
    fun calculate(inputValue: String, isDecimal: Boolean, useComma: Boolean, silent: Boolean = false): CalcResult? {
        if (isDecimal) {
            // The comma is tried first and the point only if that gives one piece, so either
            // decimal mark works.
            var split = inputValue.split(",")
            if (split.size == 1) {
                split = inputValue.split(".")
            }

            if (split.size > 1) {
                val hour = split[0].toDoubleOrNull()
                val minutes = split[1].toDoubleOrNull()
                if (minutes != null) {
                    var minutesInTime = (minutes / 10.0.pow(split[1].length)
                        .toFloat()) * 60
                    minutesInTime = floor(minutesInTime)

                    val newTime = "%.0f:%02.0f".format(hour, minutesInTime)
                    if (!silent) {
                        window.outputText.text = newTime
                    }

                    return CalcResult(hour, minutesInTime)
                }
            }
        } else {
            val split = inputValue.split(":")
            if (split.size > 1) {
                val hour = split[0].toDoubleOrNull()
                val minutes = split[1].toDoubleOrNull()
                val delimiter = if (useComma) "," else "."
                if (minutes != null) {
                    // Rounded only for display; the result keeps the exact value, so 20 minutes
                    // shows 33 but stores 33.33…
                    val minutesInDecimal = ((minutes / 60) * 100)
                    val newTime = "%.0f%s%02.0f".format(hour, delimiter, minutesInDecimal)
                    if (!silent) {
                        window.outputText.text = newTime
                    }

                    return CalcResult(hour, minutesInDecimal)
                }
            }
        }

        return null
    }

    /**
     * Example: from 8:00 to 16:30 with 30 minutes of lunch and 7.5 working hours, the end moves to
     * 8:30 and 0:30 is shown.
     */
    fun calculateDuration(
        from: String,
        to: String,
        lunch: String,
        removeLunch: Boolean,
        removeWorkHours: Boolean
    ) {
        try {
            val fromText = from.split(":")
            val toText = to.split(":")
            val today = Calendar.getInstance()
            today[Calendar.HOUR_OF_DAY] = fromText[0].toInt()
            today[Calendar.MINUTE] = fromText[1].toInt()
            val start: Instant = today.time.toInstant()
            today[Calendar.HOUR_OF_DAY] = toText[0].toInt()
            today[Calendar.MINUTE] = toText[1].toInt()
            if (removeLunch) {
                today.add(Calendar.MINUTE, -lunch.toInt())
            }
            if (removeWorkHours) {
                val workingHours = Settings.instance?.get(
                    TCSettings.WORKING_HOURS,
                    Double::class,
                    TCSettings.WORKING_HOURS.default as? Double
                )
                // The setting goes through decimal mode to get whole hours and minutes. If no
                // value was obtained, the string is "null", calculate returns null and nothing is
                // subtracted.
                val result = calculate(workingHours.toString(), true, false, true)
                if (result != null) {
                    val hours = result.hours
                    val minutes = result.minutes
                    if (hours != null && minutes != null) {
                        today.add(Calendar.HOUR,-hours.toInt())
                        today.add(Calendar.MINUTE,-minutes.toInt())
                    }
                }
            }

            val end: Instant = today.time.toInstant()
            val duration = Duration.between(start, end)
            val durationSeconds = duration.toSeconds()
            // Both instants share the same Calendar seconds, so the span is whole minutes split
            // into hours and the rest.
            window.outputText.text = "%d:%02d".format(durationSeconds / 3600, (durationSeconds % 3600) / 60)
        } catch (e: Exception) {
            println(e)
        }
    }

    /**
     * Calendar carries the sum past midnight and only the hour of day is shown, so 23:30 plus 1:45
     * shows 1:15.
     */
    fun addTime(add: String, to: String) {
        try {
            val toText = to.split(":")
            val addText = add.split(":")
            val today = Calendar.getInstance()
            today[Calendar.HOUR_OF_DAY] = toText[0].toInt()
            today[Calendar.MINUTE] = toText[1].toInt()
            today.add(Calendar.HOUR, addText[0].toInt())
            today.add(Calendar.MINUTE, addText[1].toInt())

            val hour = today[Calendar.HOUR_OF_DAY]
            val minute = today[Calendar.MINUTE]
            window.outputText.text = "%d:%02d".format(hour, minute)
        } catch (e: Exception) {
            println(e)
        }
    }

    /**
     * elapsedTime goes through time mode and asActualDecimal, so 1:30 becomes 1.5. The distance,
     * with a comma accepted as the decimal mark, is divided by that value over 60 and shown with
     * two decimals.
     */
    fun calculateTime(distance: String, elapsedTime: String) {
        try {
            val correctedDistance = distance.replace(",", ".")
            val distanceAsDouble = correctedDistance.toDoubleOrNull()
            val timeAsDecimal = calculate(elapsedTime, false, false, true)

            if (distanceAsDouble != null && timeAsDecimal != null) {
                val elapsedMinutes = timeAsDecimal.asActualDecimal()
                if (elapsedMinutes != null) {
                    val averageSpeed = distanceAsDouble / (elapsedMinutes / 60)
                    window.outputText.text = "%.2f".format(averageSpeed)
                }
            }

        } catch (e: Exception) {
            println(e)
        }
    }

    fun displayAboutDialog() { AboutDialog(window.baseShell).open() }

    fun displayPreferences() { PreferenceWindow(window.baseShell).centerParent().open() }
}

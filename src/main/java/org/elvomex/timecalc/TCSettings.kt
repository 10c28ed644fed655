/*
 * Names each TimeCalc preference with the string key SettingType requires and a default whose type
 * differs per entry.
 */
package org.elvomex.timecalc

import org.elvomex.swthelper.SettingType

enum class TCSettings(override val value: String, val default: Any?): SettingType {
    USE_COMMA("useComma", true),
    SUBTRACT_HOURS("subtractHours", false),
    SUBTRACT_LUNCH("subtractLunch", true),
    LUNCH_VALUE("lunchValue", 30),
    WORKING_HOURS("workingHours", 7.5),
    START_TIME("startTime", "16:00"),
}

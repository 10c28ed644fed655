/*
 * Starts the program by naming the SWT app and creating the shared Settings instance only if none
 * exists yet. It then opens the centered CalcWindow on a new Display and disposes that Display
 * once open returns.
 */
package org.elvomex.timecalc

import org.eclipse.swt.widgets.Display
import org.elvomex.swthelper.Settings
import org.elvomex.timecalc.calcwindow.CalcWindow

class TimeCalc {

    companion object {

        @JvmStatic fun main(args: Array<String>) {
            Display.setAppName("TimeCalc")

            if (Settings.instance == null) {
                Settings.createInstance(TimeCalc::class.java)
            }

            val mainDisplay = Display()
            val window = CalcWindow(mainDisplay)
            window.center().open()
            mainDisplay.dispose()
        }
    }
}

/*
 * Shows a modal sheet for editing the working-day length, which is stored in the shared settings
 * as a Double. The field starts with the stored value or the setting's default. Save parses the
 * input and writes it before closing, while Cancel closes without writing.
 */
package org.elvomex.timecalc.preferencewindow

import org.eclipse.swt.SWT
import org.eclipse.swt.events.SelectionListener
import org.eclipse.swt.widgets.MessageBox
import org.eclipse.swt.widgets.Shell
import org.elvomex.swthelper.BaseWindow
import org.elvomex.swthelper.Settings
import org.elvomex.swthelper.WindowFrameType
import org.elvomex.timecalc.TCSettings

class PreferenceWindow(private val shell: Shell) : BaseWindow(shell, WindowFrameType.MODAL_SHEET)
{
    private val workingDayLabel = uiController.label(text = "Lenght of working day")
    /**
     * toString() runs after the safe call, so with no settings instance the field shows the text
     * null.
     */
    private val workingDayText = uiController.textField(text = Settings.instance?.get(TCSettings.WORKING_HOURS, Double::class, TCSettings.WORKING_HOURS.default as? Double).toString())

    // Right-aligned row holding the two buttons
    private val bottomComposite = uiController.composite(layout = uiController.gridLayout(2, marginWidth = 0, marginHeight = 0), style = SWT.RIGHT, horizontalSpace = true, horizontalSpan = 2)

    private val cancelButton = uiController.button(bottomComposite, "Cancel")
    private val saveButton = uiController.button(bottomComposite, "Save")

    init
    {
        // The layout is set and packed here because property initializers have already created
        // every widget.
        uiController
            .setLayout(uiController.gridLayout(2))
            .setTitle("Preferences")
            .setDefaultButton(saveButton)
            .packAndSize()
            .setFocus(workingDayText)

        cancelButton.addSelectionListener(SelectionListener.widgetSelectedAdapter { baseShell.close() })
        saveButton.addSelectionListener(SelectionListener.widgetSelectedAdapter { savePrefs() })
    }

    private fun savePrefs()
    {
        // "7.5" parses to 7.5, but "7,5" or blank text gives null, which shows the error and keeps
        // the window open.
        val enteredValue = workingDayText.text.toDoubleOrNull()
        if (enteredValue == null)
        {
            val messageBox = MessageBox(baseShell, SWT.ICON_ERROR)
            messageBox.message = "An invalid value was entered. Please use format X.X, like 7.5."
            messageBox.open()
            return
        }
        Settings.instance?.set(TCSettings.WORKING_HOURS, enteredValue, Double::class)
        baseShell.close()
    }
}

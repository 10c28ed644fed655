/*
 * Builds an about dialog whose text embeds the current version number and whose icon is a scaled
 * image created on the parent's display, with one button that dismisses it.
 */
package org.elvomex.timecalc.dialogs

import org.eclipse.swt.events.SelectionListener
import org.eclipse.swt.graphics.Image
import org.eclipse.swt.widgets.Shell
import org.elvomex.swthelper.DialogWindow
import org.elvomex.swthelper.DialogWindowButton
import org.elvomex.swthelper.ScaledImageProvider
import org.elvomex.timecalc.versionNumber

class AboutDialog(private val parent: Shell) : DialogWindow
(
    parent,
    title = "About TimeCalc",
    content = "TimeCalc v. $versionNumber\n\n© Tove M. Lindqvist, 2020-2024",
    icon = Image(parent.display, ScaledImageProvider("timecalc64"))
)
{
    init
    {
        addButtons(arrayOf(DialogWindowButton("Close", SelectionListener.widgetSelectedAdapter { baseShell.close() }, true)))
    }

    override fun open()
    {
        // Centered over the parent before the inherited open runs.
        centerParent()
        super.open()
    }
}

package org.elvomex.swthelper

import org.eclipse.swt.widgets.Display
import org.eclipse.swt.widgets.Shell

/**
 * Generic common elements between a dialog and a window.
 */
interface WindowType {

    var uiController: UIController

    open fun open()

    /**
     * This *really needs* to be called from the baseDisplay thread
     */
    fun center(): WindowType
    /**
     * Like center, returns a WindowType so calls can be chained.
     */
    fun centerParent(): WindowType

    var baseDisplay: Display
    var baseShell: Shell

}

/*
 * Wraps an SWT Shell with its Display and a UIController so that subclasses get a ready window
 * from one of the constructors. Each secondary constructor creates the Shell, either top-level on
 * a Display or as a child of a parent Shell, and binds a UIController to it. After that, open()
 * runs the event loop, and center() or centerParent() position the shell; both return this, so
 * calls can be chained.
 */
package org.elvomex.swthelper

import org.eclipse.swt.graphics.Rectangle
import org.eclipse.swt.widgets.Composite
import org.eclipse.swt.widgets.Display
import org.eclipse.swt.widgets.Monitor
import org.eclipse.swt.widgets.Shell

open class BaseWindow() : WindowType {

    constructor(display: Display, style: Int = WindowFrameType.NORMAL.value) : this() {
        this.baseDisplay = display
        this.baseShell = Shell(display, style)
        this.uiController = UIController(baseShell)
    }

    constructor(display: Display, style: WindowFrameType) : this() {
        this.baseDisplay = display
        this.baseShell = Shell(display, style.value)
        this.uiController = UIController(baseShell)
    }

    constructor(parent: Shell, style: Int = WindowFrameType.NORMAL.value) : this() {
        this.baseDisplay = parent.display
        this.baseShell = Shell(parent, style)
        this.uiController = UIController(baseShell)
    }

    constructor(parent: Shell, style: WindowFrameType) : this() {
        this.baseDisplay = parent.display
        this.baseShell = Shell(parent, style.value)
        this.uiController = UIController(baseShell)
    }

    final override lateinit var baseDisplay: Display
    final override lateinit var baseShell: Shell
    final override lateinit var uiController: UIController

    /**
     * Blocks the caller, dispatching events and sleeping when none are pending, until the shell is
     * disposed.
     */
    override fun open() {
        baseShell.open()

        while (!baseShell.isDisposed) {
            if (!baseDisplay.readAndDispatch()) {
                baseDisplay.sleep()
            }
        }
    }

    /**
     * Horizontal placement splits the free width evenly. On Mac the vertical offset is a quarter
     * of the free height instead of half: with a 1000-high monitor and a 400-high shell, y is 150
     * on Mac and 300 elsewhere.
     */
    override fun center(): WindowType {
        val primary: Monitor = baseDisplay.primaryMonitor
        val bounds: Rectangle = primary.bounds
        val rect: Rectangle = baseShell.bounds
        val divisor = if (Utilities.isMac()) 4 else 2

        val x = bounds.x + (bounds.width - rect.width) / 2
        val y = bounds.y + (bounds.height - rect.height) / divisor

        baseShell.setLocation(x, y)
        return this
    }

    override fun centerParent(): WindowType {
        // A shell without a parent is centred on the primary monitor instead.
        val parent: Composite = baseShell.parent ?: return center()

        val bounds: Rectangle = parent.bounds
        val rect: Rectangle = baseShell.bounds

        val x = bounds.x + (bounds.width - rect.width) / 2
        val y = bounds.y + (bounds.height - rect.height) / 2

        baseShell.setLocation(x, y)

        return this
    }

}

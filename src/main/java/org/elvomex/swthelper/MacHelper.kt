/*
 * Sends Objective-C messages to Cocoa objects through SWT's internal cocoa bindings. The Shell and
 * Control overloads look up the native window or view id and pass it to the raw-id form. That form
 * registers the selector by name and sends one long argument. getInstance creates a new instance
 * on every call.
 */
package org.elvomex.swthelper

import org.eclipse.swt.internal.cocoa.NSApplication
import org.eclipse.swt.internal.cocoa.OS
import org.eclipse.swt.widgets.Control
import org.eclipse.swt.widgets.Shell

class MacHelper : MacHelperInterface {

    companion object {
        fun getInstance(): MacHelperInterface {
            return MacHelper()
        }
    }

    override fun invoke(id: Long, key: String, value: Long) {
        val selector = OS.sel_registerName(key)
        OS.objc_msgSend(id, selector, value)
    }

    override fun invoke(shell: Shell, key: String, value: Long) {
        invoke(shell.view.window().id, key, value)
    }

    override fun invoke(control: Control, key: String, value: Long) {
        invoke(control.view.id, key, value)
    }

    override fun hideApplication() {
        val application = NSApplication.sharedApplication()
        OS.objc_msgSend(application.id, OS.sel_hide_)
    }

    override fun addStyleMask(shell: Shell, newMask: MacHelperInterface.Value) {
        // Reads the window's current style mask and ORs in the new bits, so existing flags are
        // kept.
        invoke(shell, MacHelperInterface.Function.STYLE_MASK, shell.view.window().styleMask() or newMask.value)
    }

    override fun removeFullscreenButton(shell: Shell) {
        val nswindow = shell.view.window()
        // Clears the window's collection behavior and hides the resize indicator.
        nswindow.setCollectionBehavior(0L)
        nswindow.setShowsResizeIndicator(false)
    }

}

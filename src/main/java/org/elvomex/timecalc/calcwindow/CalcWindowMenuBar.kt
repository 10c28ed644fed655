/*
 * Builds a menu bar whose Window menu has Close and Minimize items acting on the main shell. It
 * also hooks the platform system menu's About and Preferences items to the controller.
 * createMenuBar returns the bar for the caller to use.
 */
package org.elvomex.timecalc.calcwindow

import org.eclipse.swt.SWT
import org.eclipse.swt.events.SelectionListener
import org.eclipse.swt.widgets.Menu
import org.eclipse.swt.widgets.MenuItem

class CalcWindowMenuBar(private val window: CalcWindow, private val controller: CalcWindowController) {

    fun createMenuBar(): Menu {
        val menuBar = Menu(window.baseShell, SWT.BAR)

        val windowMenuItem = MenuItem(menuBar, SWT.CASCADE)
        windowMenuItem.text = "Window"

        val windowMenu = Menu(window.baseShell, SWT.DROP_DOWN)
        windowMenuItem.menu = windowMenu

        val closeMenuItem = MenuItem(windowMenu, SWT.PUSH)
        closeMenuItem.text = "Close"
        // MOD1 is Command on macOS and Ctrl elsewhere, so this gives Cmd+W or Ctrl+W.
        closeMenuItem.accelerator = SWT.MOD1 + 'w'.code

        val minimizeMenuItem = MenuItem(windowMenu, SWT.PUSH)
        minimizeMenuItem.text = "Minimize"
        minimizeMenuItem.accelerator = SWT.MOD1 + 'm'.code

        // MacOS special menu items
        val systemMenu = window.baseDisplay.systemMenu
        // systemMenu is null on platforms without one, and the safe calls then skip both hooks.
        val aboutMenu = systemMenu?.items?.firstOrNull { it.id == SWT.ID_ABOUT }
        aboutMenu?.addSelectionListener(SelectionListener.widgetSelectedAdapter { controller.displayAboutDialog() })
        val prefMenu = systemMenu?.items?.firstOrNull { it.id == SWT.ID_PREFERENCES }
        prefMenu?.addSelectionListener(SelectionListener.widgetSelectedAdapter { controller.displayPreferences() })

        closeMenuItem.addListener(SWT.Selection) { window.baseShell.dispose() }
        minimizeMenuItem.addListener(SWT.Selection) { window.baseShell.minimized = true }

        return menuBar
    }
}

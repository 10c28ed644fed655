/*
 * Exercises TimeCalc through its own windows on a live SWT Display. It finds widgets by type and
 * position or by button label, types into Text fields, fires selection events, and checks both the
 * output field and the Preferences node. Before each test the node is cleared and Settings is
 * recreated, so every window starts from defaults. The window made by newWindow is disposed after
 * the test unless the test already closed it.
 */
package org.elvomex.timecalc

import java.util.prefs.Preferences
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.eclipse.swt.SWT
import org.eclipse.swt.widgets.Button
import org.eclipse.swt.widgets.Display
import org.eclipse.swt.widgets.Event
import org.eclipse.swt.widgets.Label
import org.eclipse.swt.widgets.TabFolder
import org.eclipse.swt.widgets.Text
import org.elvomex.swthelper.BaseWindow
import org.elvomex.swthelper.Settings
import org.elvomex.timecalc.calcwindow.CalcWindow
import org.elvomex.timecalc.calcwindow.CalcWindowController
import org.elvomex.timecalc.calcwindow.CalcWindowMenuBar
import org.elvomex.timecalc.dialogs.AboutDialog
import org.elvomex.timecalc.preferencewindow.PreferenceWindow

/**
 * One test per job of ../shared/jobs.md, driven through the program's own windows on a live
 * Display (run under Xvfb). Preferences go to target/prefs, set by surefire.
 */
class TimeCalcJobsTest {

    /**
     * SWT allows one Display per thread, so an existing one is reused rather than creating a
     * second.
     */
    private val display: Display = Display.getCurrent() ?: Display()
    /**
     * This is the package node, whose path the last persistence check asserts as
     * /org/elvomex/timecalc.
     */
    private val node = Preferences.userNodeForPackage(TimeCalc::class.java)
    /**
     * Assigned only through newWindow; the preference and about tests open their dialogs as
     * children of this window's shell.
     */
    private lateinit var window: CalcWindow

    @BeforeTest
    fun freshSettings() {
        node.clear()
        // As TimeCalc.main does, before any window reads them.
        Settings.createInstance(TimeCalc::class.java)
    }

    @AfterTest
    fun disposeWindow() {
        // The isDisposed check covers tests that close the window themselves, such as the relaunch
        // and menu Close tests.
        if (this::window.isInitialized && !window.baseShell.isDisposed) window.baseShell.dispose()
    }

    private fun newWindow(): CalcWindow = CalcWindow(display).also { window = it }

    // In creation order: input, from, to, lunch, start, add, distance, elapsed, output.
    private fun text(window: BaseWindow, index: Int) = window.uiController.controls.filterIsInstance<Text>()[index]

    /**
     * Labels are compared after trimming; first throws if no button matches.
     */
    private fun button(window: BaseWindow, label: String) =
        window.uiController.controls.filterIsInstance<Button>().first { it.text.trim() == label }

    /**
     * Programmatic setSelection sends no Selection event, so the state is set first and the event
     * is fired by hand. The default keeps the current state, which push buttons use.
     */
    private fun click(button: Button, selection: Boolean = button.selection) {
        button.selection = selection
        button.notifyListeners(SWT.Selection, Event())
    }

    /**
     * Setting Text.text sends Modify synchronously, so the output read straight after already
     * reflects the recalculation.
     */
    private fun CalcWindow.type(index: Int, value: String): String {
        text(this, index).text = value
        return outputText.text
    }

    @Test
    fun `start opens the centred TimeCalc window with its tabs, output, icon and settings`() {
        // Stored before the window is built, so the comma checkbox comes up unticked.
        node.putBoolean(TCSettings.USE_COMMA.value, false)
        val window = newWindow().center() as CalcWindow
        val shell = window.baseShell
        val monitor = display.primaryMonitor.bounds

        assertEquals("TimeCalc", shell.text)
        // Only x is checked. For example, a 1920-wide monitor and a 400-wide shell give x =
        // monitor.x + 760.
        assertEquals(monitor.x + (monitor.width - shell.bounds.width) / 2, shell.location.x)
        assertNotNull(shell.image)
        val tabs = window.uiController.controls.filterIsInstance<TabFolder>().single()
        assertEquals(listOf("Decimal", "Duration", "Addition", "Speed", "More"), tabs.items.map { it.text })
        assertEquals("0", window.outputText.text)
        assertTrue(window.uiController.controls.any { it is Label && it.text == "Output: " })
        assertFalse(button(window, "Use comma in output").selection)
        assertTrue(button(window, "Subtract").selection)
        // These are the defaults after a cleared node: 30 minutes of lunch, a 16:00 start, and
        // Subtract ticked.
        assertEquals("30", text(window, 3).text)
        assertEquals("16:00", text(window, 4).text)
    }

    @Test
    fun `decimal converts both ways, saves the comma tick and ignores input without a separator`() {
        val window = newWindow()
        // Either separator is accepted: 7.25 hours becomes 7:15. The reverse conversion uses a
        // comma because the comma setting defaults to on.
        assertEquals("7:30", window.type(0, "7.5"))
        assertEquals("7:15", window.type(0, "7,25"))
        assertEquals("7,50", window.type(0, "7:30"))

        click(button(window, "Use comma in output"), false)
        assertEquals("7.50", window.outputText.text)
        node.flush()
        // The default of true passed here shows that false was actually stored.
        assertFalse(node.getBoolean(TCSettings.USE_COMMA.value, true))

        // "8" has no separator, so the previous output is kept.
        assertEquals("7.50", window.type(0, "8"))
    }

    @Test
    fun `duration subtracts lunch and the working day, and keeps the output on a bad time`() {
        val window = newWindow()
        // From 8:00 to 16:30 with lunch not subtracted gives 8:30. Ticking Subtract removes 30
        // minutes, giving 8:00. Subtracting the default 7.5-hour day then leaves 0:30.
        click(button(window, "Subtract"), false)
        window.type(1, "8:00")
        assertEquals("8:30", window.type(2, "16:30"))

        click(button(window, "Subtract"), true)
        assertEquals("8:00", window.outputText.text)
        assertTrue(node.getBoolean(TCSettings.SUBTRACT_LUNCH.value, false))

        click(button(window, "Subtract working hours"), true)
        assertEquals("0:30", window.outputText.text)
        assertTrue(node.getBoolean(TCSettings.SUBTRACT_HOURS.value, false))

        assertEquals("0:30", window.type(2, "16"))
    }

    @Test
    fun `addition gives the clock time, wraps past midnight and copies the output`() {
        val window = newWindow()
        // The default 16:00 start plus 1:30 gives 17:30. A 22:00 start plus 3:00 reaches 25:00,
        // which wraps to 1:00.
        assertEquals("17:30", window.type(5, "1:30"))
        window.type(4, "22:00")
        assertEquals("1:00", window.type(5, "3:00"))
        assertEquals("22:00", node.get(TCSettings.START_TIME.value, ""))

        // Clicking Output copies 1:00 into the add field, so the result becomes 22:00 plus 1:00,
        // which is 23:00.
        click(button(window, "Output"))
        assertEquals("1:00", text(window, 5).text)
        assertEquals("23:00", window.outputText.text)
    }

    @Test
    fun `speed gives units per hour from a comma or dot distance`() {
        val window = newWindow()
        // A distance of 10.5 over 45 minutes gives 14 per hour; over 30 minutes it gives 21.
        window.type(6, "10,5")
        assertEquals("14.00", window.type(7, "45:00"))
        window.type(7, "30:00")
        assertEquals("21.00", window.type(6, "10.5"))
    }

    @Test
    fun `preferences show the working day in use, save a number and cancel without storing`() {
        val parent = newWindow().baseShell
        // The field first shows the default 7.5. After "8" is saved, Settings returns 8.0 and the
        // next window shows "8.0".
        val saved = PreferenceWindow(parent)
        assertEquals("7.5", text(saved, 0).text)
        text(saved, 0).text = "8"
        click(button(saved, "Save"))
        assertTrue(saved.baseShell.isDisposed)
        assertEquals(8.0, Settings.instance!!.get(TCSettings.WORKING_HOURS, Double::class))

        val cancelled = PreferenceWindow(parent)
        assertEquals("8.0", text(cancelled, 0).text)
        text(cancelled, 0).text = "9"
        click(button(cancelled, "Cancel"))
        assertTrue(cancelled.baseShell.isDisposed)
        // After Cancel the node still holds 8.0, not the typed 9.
        assertEquals(8.0, node.getDouble(TCSettings.WORKING_HOURS.value, 0.0))
    }

    @Test
    fun `about shows title, version and icon, and Close closes only the dialog`() {
        val parent = newWindow().baseShell
        val about = AboutDialog(parent)
        val labels = about.uiController.controls.filterIsInstance<Label>()

        assertEquals("About TimeCalc", about.baseShell.text)
        assertTrue(labels.any { it.text == "About TimeCalc" })
        assertTrue(labels.any { it.text.startsWith("TimeCalc v. 1.7.2") })
        assertTrue(labels.any { it.image != null })

        click(button(about, "Close"))
        assertTrue(about.baseShell.isDisposed)
        // Close disposes only the dialog's shell and leaves its parent open.
        assertFalse(parent.isDisposed)
    }

    @Test
    fun `settings made in one launch come back in the next`() {
        // A relaunch is simulated by disposing the window and recreating Settings without clearing
        // the node. The start time, the comma tick and the 45-minute lunch must all survive.
        val first = newWindow()
        first.type(4, "9:15")
        click(button(first, "Use comma in output"), false)
        text(first, 3).text = "45"
        first.baseShell.dispose()

        Settings.createInstance(TimeCalc::class.java)
        val second = newWindow()
        assertEquals("9:15", text(second, 4).text)
        assertEquals("45", text(second, 3).text)
        assertFalse(button(second, "Use comma in output").selection)
        assertEquals("/org/elvomex/timecalc", node.absolutePath())
    }

    @Test
    fun `mac menu bar has Window with Close and Minimize, and Close disposes the window`() {
        val window = newWindow()
        // The menu bar is built directly here, whatever the current platform is.
        val menuBar = CalcWindowMenuBar(window, CalcWindowController(window)).createMenuBar()
        val windowMenu = menuBar.items.single { it.text == "Window" }.menu
        // The first two Window items are taken in order as Close and Minimize.
        val (close, minimize) = windowMenu.items

        // MOD1 is Command on macOS and Ctrl elsewhere, so these are Cmd/Ctrl+W and Cmd/Ctrl+M.
        assertEquals("Close" to SWT.MOD1 + 'w'.code, close.text to close.accelerator)
        assertEquals("Minimize" to SWT.MOD1 + 'm'.code, minimize.text to minimize.accelerator)
        close.notifyListeners(SWT.Selection, Event())
        assertTrue(window.baseShell.isDisposed)
    }
}

/*
 * Builds an SWT window whose tabs convert between decimal and hours/minutes, compute a duration
 * between two times, add an amount of time to a start time, and compute speed from distance and
 * elapsed time, above one shared read-only output field. Widgets are created as property
 * initializers in declaration order, and that order sets their place in each grid layout. The init
 * block then styles the fields, assembles the shell and attaches listeners last. Each edit or
 * toggle runs one of four private methods, which save the current options to Settings and pass the
 * raw field text to CalcWindowController.
 */
package org.elvomex.timecalc.calcwindow

import org.eclipse.swt.SWT
import org.eclipse.swt.events.ModifyListener
import org.eclipse.swt.events.SelectionListener
import org.eclipse.swt.graphics.Font
import org.eclipse.swt.graphics.FontData
import org.eclipse.swt.graphics.Image
import org.eclipse.swt.widgets.Display
import org.eclipse.swt.widgets.TabFolder
import org.eclipse.swt.widgets.Text
import org.elvomex.swthelper.BaseWindow
import org.elvomex.swthelper.MacHelper
import org.elvomex.swthelper.MacHelperInterface
import org.elvomex.swthelper.ScaledImageProvider
import org.elvomex.swthelper.Settings
import org.elvomex.swthelper.Utilities
import org.elvomex.swthelper.WindowFrameType
import org.elvomex.timecalc.TCSettings

/**
 * The frame style is the DIALOG frame value combined with SWT.MIN, which adds a minimize button.
 */
class CalcWindow(display: Display) :
    BaseWindow(display, WindowFrameType.DIALOG.value or SWT.MIN) {

    private val display: Display
    /**
     * The controller and menu bar receive this window before the later properties are initialized,
     * so they must not read its widgets while it is being constructed.
     */
    private val controller = CalcWindowController(this)
    private val menuBar: CalcWindowMenuBar = CalcWindowMenuBar(this, controller)

    /**
     * Created before outputComposite, so the tabs sit above the output row in the shell's grid.
     */
    private val tabFolder: TabFolder = uiController.tabFolder(horizontalAlignment = SWT.FILL, horizontalSpace = true)

    private val decimalCalcComposite = uiController.composite(tabFolder, uiController.gridLayout(), horizontalAlignment = SWT.FILL, verticalAlignment = SWT.FILL, horizontalSpace = true, verticalSpace = true)
    private val decimalLabel = uiController.label(decimalCalcComposite, "Calculate time in decimal or hours/minutes.")
    /**
     * Two columns put the Input label and its field on one row.
     */
    private val decimalHoursComposite = uiController.composite(decimalCalcComposite, uiController.gridLayout(2, marginWidth = 0, marginHeight = 0), horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val inputLabel = uiController.label(decimalHoursComposite, "Input")
    private val inputText = uiController.textField(decimalHoursComposite, "0", horizontalAlignment = SWT.FILL, horizontalSpace = true, width = 200)
    /**
     * Settings.instance must be set before this window is constructed, because the !! throws
     * NullPointerException otherwise.
     */
    private val checkComma = uiController.checkBox(decimalCalcComposite, "Use comma in output", value = Settings.instance!!.get(TCSettings.USE_COMMA, Boolean::class, TCSettings.USE_COMMA.default as? Boolean))
    private val calculateTab = uiController.tabItem(tabFolder, "Decimal", decimalCalcComposite)

    private val durationCalcComposite = uiController.composite(tabFolder, uiController.gridLayout(2), horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val durationLabel = uiController.label(durationCalcComposite, "Calculate duration", horizontalSpan = 2)
    /**
     * Four columns hold From label, From field, To label and To field on one row.
     */
    private val durationFieldsComposite = uiController.composite(durationCalcComposite, uiController.gridLayout(4, marginWidth = 0, marginHeight = 0), horizontalAlignment = SWT.FILL, horizontalSpace = true, horizontalSpan = 2)
    private val fromLabel = uiController.label(durationFieldsComposite, "From")
    private val fromText = uiController.textField(durationFieldsComposite, placeholder = "8:00", horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val toLabel = uiController.label(durationFieldsComposite, "To")
    private val toText = uiController.textField(durationFieldsComposite, placeholder = "16:00", horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val removeWorkHoursCheckbox = uiController.checkBox(durationCalcComposite, "Subtract working hours", value = Settings.instance!!.get(TCSettings.SUBTRACT_HOURS, Boolean::class, TCSettings.SUBTRACT_HOURS.default as? Boolean))
    /**
     * Right-aligned row of three cells: the Subtract checkbox, the minutes field and the minutes
     * label.
     */
    private val lunchSubtractComposite = uiController.composite(
        durationCalcComposite,
        uiController.gridLayout(3,
            marginWidth = 0,
            marginHeight = 0,
            verticalSpacing = if (Utilities.isMac()) 0 else 5
        ),
        horizontalAlignment = SWT.RIGHT)
    private val removeLunchCheckbox = uiController.checkBox(
        lunchSubtractComposite,
        "Subtract",
        value = Settings.instance!!.get(TCSettings.SUBTRACT_LUNCH, Boolean::class, TCSettings.SUBTRACT_LUNCH.default as? Boolean)
    )
    private val lunchText = uiController.textField(lunchSubtractComposite, Settings.instance?.get(TCSettings.LUNCH_VALUE, Int::class, TCSettings.LUNCH_VALUE.default as? Int).toString())
    private val minutesLabel = uiController.label(lunchSubtractComposite, "minutes")
    private val durationCalculatorTab = uiController.tabItem(tabFolder, "Duration", durationCalcComposite)

    /**
     * With three columns, the first row holds the start label and the two-column add label, and
     * the second row holds the start field, the add field and the copy button.
     */
    private val additionCalcComposite = uiController.composite(tabFolder, uiController.gridLayout(columns = 3), horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val startTimeLabel = uiController.label(additionCalcComposite, "Time to start from")
    private val addTimeLabel = uiController.label(additionCalcComposite, "Add this amount of time", horizontalSpan = 2)
    private val startTimeText = uiController.textField(additionCalcComposite, Settings.instance!!.get(TCSettings.START_TIME, String::class, TCSettings.START_TIME.default as? String), horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val addTimeText = uiController.textField(additionCalcComposite, placeholder = "0:00", horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val copyOutputButton = uiController.button(additionCalcComposite, "Output", "Copy the value of the output field to the \"Add amount\"-field")
    private val additionCalcTab = uiController.tabItem(tabFolder, "Addition", additionCalcComposite)

    private val speedCalcComposite = uiController.composite(tabFolder, uiController.gridLayout(2))
    private val distanceLabel = uiController.label(speedCalcComposite, "Distance")
    private val elapsedTimeLabel = uiController.label(speedCalcComposite, "Elapsed time")
    private val distanceText = uiController.textField(speedCalcComposite, placeholder = "0,00", horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val elapsedTimeText = uiController.textField(speedCalcComposite, placeholder = "MM:SS", horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val speedHelpLabel = uiController.label(speedCalcComposite, "Result is in distance units per hour.", horizontalSpan = 2)
    private val speedCalcTab = uiController.tabItem(tabFolder, "Speed", speedCalcComposite)

    /**
     * On macOS the tab holding these buttons is disposed in init.
     */
    val buttonComposite = uiController.composite(tabFolder, uiController.gridLayout())
    private val preferenceButton = uiController.button(buttonComposite, "Preferences")
    private val aboutButton = uiController.button(buttonComposite, "About")
    private val moreTab = uiController.tabItem(tabFolder, "More", buttonComposite)

    private val outputComposite = uiController.composite(layout = uiController.gridLayout(2, marginWidth = 0, marginHeight = 5), horizontalAlignment = SWT.FILL, horizontalSpace = true)
    private val outputLabel = uiController.label(outputComposite, "Output: ")
    /**
     * The border is added only on Linux.
     */
    val outputText: Text = uiController.textField(outputComposite, "0", horizontalAlignment = SWT.FILL, horizontalSpace = true, style = if (Utilities.isLinux()) SWT.BORDER else SWT.NONE)

    /**
     * The listeners are kept as fields so one instance can serve several widgets, such as
     * calculateDurationListener on three text fields.
     */
    private val calculateListener: ModifyListener
    private val calculateDurationListener: ModifyListener
    private val addTimeListener: ModifyListener
    private val distanceListener: ModifyListener
    private val elapsedTimeListener: ModifyListener

    private val calculatorSelectionListener: SelectionListener
    private val calculateDurationSelectionListener: SelectionListener

    /**
     * Created in init and owned by this window, it is disposed when the shell is disposed.
     */
    private var inputFont: Font? = null

    init {
        this.display = display

        calculatorSelectionListener = SelectionListener.widgetSelectedAdapter { calculate() }
        calculateDurationSelectionListener = SelectionListener.widgetSelectedAdapter { calculateDuration() }
        calculateListener = ModifyListener { calculate() }
        calculateDurationListener = ModifyListener { calculateDuration() }
        addTimeListener = ModifyListener { addDuration() }
        distanceListener = ModifyListener { calculateSpeed() }
        elapsedTimeListener = ModifyListener { calculateSpeed() }

        // Setup
        outputText.editable = false
        // Together with editable = false, this makes the output read as a label rather than an
        // input.
        outputText.background = baseDisplay.getSystemColor(SWT.COLOR_TRANSPARENT)
        val originalFont = inputText.font
        if (originalFont != null) {
            // Only the first FontData entry is used, keeping its face name. The size is 20 on
            // macOS and Linux and 12 elsewhere. Without font data the fields keep their default
            // font.
            val oldFont = originalFont.fontData?.get(0)
            if (oldFont != null) {
                inputFont = Font(baseDisplay, FontData(oldFont.name, if (Utilities.isMac() || Utilities.isLinux()) 20 else 12, SWT.NORMAL))
                inputText.setFont(inputFont)
                outputText.setFont(inputFont)
                fromText.setFont(inputFont)
                toText.setFont(inputFont)
                startTimeText.setFont(inputFont)
                addTimeText.setFont(inputFont)
                distanceText.setFont(inputFont)
                elapsedTimeText.setFont(inputFont)
            }
        }
        // Selecting the initial "0" lets the first keystroke replace it.
        inputText.selectAll()
        if (Utilities.isMac()) {
            uiController.setMenuBar(menuBar.createMenuBar())
            minutesLabel.font = removeLunchCheckbox.font
            MacHelper.getInstance().removeFullscreenButton(baseShell)
            MacHelper.getInstance().invoke(copyOutputButton, MacHelperInterface.Function.BEZEL_STYLE, MacHelperInterface.Value.BEZEL_TEXTURED_ROUNDED)
            // Disposing the tab item removes the More tab from the folder.
            moreTab.dispose()
        }
        // Packing before setMinimumSizeToCurrentSize makes the packed size the smallest size the
        // window can be resized to.
        uiController
            .setLayout(uiController.gridLayout(horizontalSpacing = if (Utilities.isMac()) 0 else -1))
            .setTitle("TimeCalc")
            .setIcon(Image(baseDisplay, ScaledImageProvider("timecalc64")))
            .packShell()
            .setMinimumSizeToCurrentSize()

        // Button actions
        aboutButton.addSelectionListener(SelectionListener.widgetSelectedAdapter { controller.displayAboutDialog() })
        preferenceButton.addSelectionListener(SelectionListener.widgetSelectedAdapter { controller.displayPreferences() })
        // Setting the text fires addTimeListener, so addDuration runs with the copied value.
        copyOutputButton.addSelectionListener(SelectionListener.widgetSelectedAdapter { addTimeText.setText(outputText.text) })

        // Clean up code
        baseShell.addDisposeListener {
            // A Font created in code holds a native resource that must be disposed explicitly. It
            // is null if init never created it.
            inputFont?.dispose()
        }

        // Active listeners
        checkComma.addSelectionListener(calculatorSelectionListener)
        inputText.addModifyListener(calculateListener)

        fromText.addModifyListener(calculateDurationListener)
        toText.addModifyListener(calculateDurationListener)
        lunchText.addModifyListener(calculateDurationListener)
        removeLunchCheckbox.addSelectionListener(calculateDurationSelectionListener)
        removeWorkHoursCheckbox.addSelectionListener(calculateDurationSelectionListener)

        startTimeText.addModifyListener(addTimeListener)
        addTimeText.addModifyListener(addTimeListener)

        distanceText.addModifyListener(distanceListener)
        elapsedTimeText.addModifyListener(elapsedTimeListener)
    }

    /**
     * The comma preference is saved on every call, even when the method returns early. A colon
     * selects hours/minutes input and is checked first, so "1:30.5" counts as hours/minutes. A
     * comma or dot without a colon selects decimal input, as in "7.5" or "7,5". Input with
     * neither, such as "7", makes no controller call.
     */
    private fun calculate() {
        Settings.instance?.set(TCSettings.USE_COMMA, checkComma.selection, Boolean::class)

        // This starting value is always overwritten or left unused, because each branch either
        // assigns the variable or returns.
        var isDecimal = false
        if (inputText.text.contains(':')) {
            isDecimal = false
        } else if (inputText.text.contains(',') || (inputText.text.contains('.'))) {
            isDecimal = true
        } else {
            return
        }
        controller.calculate(this.inputText.text, isDecimal, this.checkComma.selection)
    }
    /**
     * Both checkbox states are saved on every call. The lunch text is passed unparsed, so input
     * like "abc" is not stored but still reaches the controller.
     */
    private fun calculateDuration() {
        // Only store the lunch value when the field holds a valid number
        lunchText.text.toIntOrNull()?.let { Settings.instance?.set(TCSettings.LUNCH_VALUE, it, Int::class) }
        // These stored values become the initial checkbox states the next time the window is
        // built.
        Settings.instance?.set(TCSettings.SUBTRACT_LUNCH, removeLunchCheckbox.selection, Boolean::class)
        Settings.instance?.set(TCSettings.SUBTRACT_HOURS, removeWorkHoursCheckbox.selection, Boolean::class)

        controller.calculateDuration(fromText.text, toText.text, lunchText.text, removeLunchCheckbox.selection, removeWorkHoursCheckbox.selection)
    }

    /**
     * The start time is saved on each edit, including an empty field.
     */
    private fun addDuration() {
        Settings.instance?.set(TCSettings.START_TIME, startTimeText.text, String::class)
        controller.addTime(addTimeText.text, startTimeText.text)
    }
    /**
     * Both the distance field and the elapsed-time field route here, so an edit in either one
     * recomputes the speed.
     */
    private fun calculateSpeed() {
        controller.calculateTime(distanceText.text, elapsedTimeText.text)
    }
}

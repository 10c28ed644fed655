/*
 * Builds an SWT window's widget tree around one Shell. Each factory method creates a widget under
 * the given parent, or under the shell when the parent is null, gives it a GridData built from the
 * same alignment, grab-space and span arguments, applies optional properties only when they are
 * supplied, and records the widget in controls. The shell setters return the controller itself so
 * calls can be chained. packAndSize is meant to run after the widgets exist: it packs every
 * recorded control, then the shell, then fixes the packed size as the minimum. tableItem and
 * tabItem add items rather than controls and do not record them.
 */
package org.elvomex.swthelper

import org.eclipse.swt.SWT
import org.eclipse.swt.graphics.Color
import org.eclipse.swt.graphics.Image
import org.eclipse.swt.layout.GridData
import org.eclipse.swt.layout.GridLayout
import org.eclipse.swt.widgets.Button
import org.eclipse.swt.widgets.Combo
import org.eclipse.swt.widgets.Composite
import org.eclipse.swt.widgets.Control
import org.eclipse.swt.widgets.DateTime
import org.eclipse.swt.widgets.Group
import org.eclipse.swt.widgets.Label
import org.eclipse.swt.widgets.List
import org.eclipse.swt.widgets.Menu
import org.eclipse.swt.widgets.ProgressBar
import org.eclipse.swt.widgets.Shell
import org.eclipse.swt.widgets.TabFolder
import org.eclipse.swt.widgets.TabItem
import org.eclipse.swt.widgets.Table
import org.eclipse.swt.widgets.TableItem
import org.eclipse.swt.widgets.Text

/**
 * internalShell is the fallback parent for every factory method and the target of every setter, so
 * all widgets made without an explicit parent end up directly in this window.
 */
class UIController(private val internalShell: Shell) {

    /**
     * Holds each widget made by the factory methods, in creation order, so packControls can reach
     * them later; nothing in this class removes entries, and table or tab items are never added.
     */
    var controls: ArrayList<Control> = arrayListOf()

    fun setLayout(layout: GridLayout): UIController {
        internalShell.layout = layout
        return this
    }

    fun setTitle(title: String): UIController {
        internalShell.text = title
        return this
    }

    fun setDefaultButton(button: Button): UIController {
        internalShell.defaultButton = button
        return this
    }

    fun setMinimumSizeToCurrentSize(): UIController {
        // Copies the shell's size at this moment, so it must run after packing; called before
        // packShell it would lock in the pre-pack size as the smallest allowed window.
        internalShell.minimumSize = internalShell.size
        return this
    }

    fun setMenuBar(menuBar: Menu): UIController {
        internalShell.menuBar = menuBar
        return this
    }

    fun setIcon(icon: Image): UIController {
        // The icon is applied only when Utilities.isMac() returns false; otherwise the shell image
        // is left unchanged, but this is still returned so a chain keeps working.
        if(Utilities.isMac().not()) {
            internalShell.image = icon
        }
        return this
    }

    fun packShell(): UIController {
        internalShell.pack()
        return this
    }

    fun packControls(): UIController {
        // Packs in creation order, so a composite is packed before children added to it later;
        // each pack sets the control to its preferred size at that point.
        controls.forEach {
            it.pack()
        }
        return this
    }

    fun setFocus(control: Control): UIController {
        control.setFocus()
        return this
    }

    fun packAndSize(): UIController {
        // Order matters: controls are sized first, the shell pack then lays them out, and the
        // minimum is taken from the size that pack just produced.
        packControls()
        packShell()
        setMinimumSizeToCurrentSize()
        return this
    }

    // A value of -1 keeps the GridLayout default; for the margins it switches to the individual sides instead.
    fun gridLayout(
        columns: Int = 1,
        equalWidth: Boolean = false,
        marginBottom: Int = 10,
        marginLeft: Int = 10,
        marginRight: Int = 10,
        marginTop: Int = 10,
        marginHeight: Int = -1,
        marginWidth: Int = -1,
        verticalSpacing: Int = -1,
        horizontalSpacing: Int = -1
    ): GridLayout {
        // For example, gridLayout(columns = 2) leaves both margin arguments at -1, so each side
        // gets 10 pixels; gridLayout(marginHeight = 5) puts 5 on top and bottom and leaves
        // marginTop and marginBottom at GridLayout's own values.
        val layout = GridLayout(columns, equalWidth)
        if(marginHeight != -1) {
            layout.marginHeight = marginHeight
        } else {
            // GridLayout adds marginHeight to marginTop and marginBottom, so it is zeroed here;
            // otherwise its default would be added on top of the per-side values.
            layout.marginHeight = 0
            layout.marginTop = marginTop
            layout.marginBottom = marginBottom
        }
        if(marginWidth != -1) {
            layout.marginWidth = marginWidth
        } else {
            layout.marginWidth = 0
            layout.marginLeft = marginLeft
            layout.marginRight = marginRight
        }
        // Spacing arguments left at -1 keep GridLayout's built-in spacing rather than forcing
        // zero.
        if(verticalSpacing != -1) {
            layout.verticalSpacing = verticalSpacing
        }
        if(horizontalSpacing != -1) {
            layout.horizontalSpacing = horizontalSpacing
        }

        return layout
    }

    fun composite(
        parent: Composite? = null,
        layout: GridLayout? = null,
        background: Color? = internalShell.display.getSystemColor(SWT.COLOR_TRANSPARENT),
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.NONE
    ): Composite {

        // Every factory method resolves its parent this way, so a null parent always means the
        // shell, never a missing parent.
        val realParent: Composite = parent ?: internalShell
        val composite = Composite(realParent, style)
        // The six GridData arguments are alignment, whether to grab excess space, and cell spans,
        // in that order; the same mapping is used by every factory here.
        composite.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        // A null layout is assigned as is, leaving the composite with no layout to position its
        // children.
        composite.layout = layout
        // The default background is looked up from the shell's display on each call; passing null
        // explicitly skips setting any background.
        if(background != null) {
            composite.background = background
        }
        controls.add(composite)
        return composite
    }

    fun groupBox(
        parent: Composite? = null,
        layout: GridLayout? = null,
        text: String? = null,
        background: Color? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1
    ): Group {

        val realParent: Composite = parent ?: internalShell
        // Unlike composite, the group's style is fixed to SWT.NONE and its background defaults to
        // null, so nothing is set unless a color is given.
        val group = Group(realParent, SWT.NONE)
        group.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        group.layout = layout
        if(background != null) {
            group.background = background
        }
        if(text != null) {
            group.text = text
        }
        controls.add(group)
        return group
    }


    fun button(
        parent: Composite? = null,
        text: String? = null,
        toolTip: String? = null,
        image: Image? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.PUSH,
        textPadding: String = if(Utilities.isMac()) "" else "    "
    ): Button {

        val realParent: Composite = parent ?: internalShell
        val button = Button(realParent, style)
        if(text != null) {
            // The padding becomes part of the stored text: with the defaults, "OK" becomes "    OK
            // " when Utilities.isMac() is false and stays "OK" when it is true, and button.text
            // returns the padded string.
            button.text = "$textPadding$text$textPadding"
        }
        if(toolTip != null) {
            button.toolTipText = toolTip
        }
        if(image != null) {
            button.image = image
        }
        button.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        controls.add(button)
        return button
    }

    fun radioButton(
        parent: Composite? = null,
        text: String,
        toolTip: String? = null,
        value: Boolean = false,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1
    ): Button {

        val realParent: Composite = parent ?: internalShell
        // The style is fixed to SWT.RADIO; value sets the initial selection, and radio buttons
        // created under the same parent act as one exclusive group.
        val button = Button(realParent, SWT.RADIO)
        button.text = text
        button.selection = value
        if(toolTip != null) {
            button.toolTipText = toolTip
        }
        button.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        controls.add(button)
        return button
    }

    fun checkBox(
        parent: Composite? = null,
        text: String,
        toolTip: String? = null,
        value: Boolean = false,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1
    ): Button {

        val realParent: Composite = parent ?: internalShell
        // Same steps as radioButton but with SWT.CHECK, so each box toggles on its own; value is
        // the initial checked state.
        val button = Button(realParent, SWT.CHECK)
        button.text = text
        button.selection = value
        if(toolTip != null) {
            button.toolTipText = toolTip
        }
        button.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        controls.add(button)
        return button
    }

    fun combo(
        parent: Composite? = null,
        toolTip: String? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.READ_ONLY,
        textPadding: String = if(Utilities.isMac()) "  " else "    "
        ): Combo {

        val realParent: Composite = parent ?: internalShell
        // With the default READ_ONLY style the user can only pick from items, which the caller
        // adds afterwards; the combo starts empty.
        val combo = Combo(realParent, style)
        if(toolTip != null) {
            combo.toolTipText = toolTip
        }
        combo.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        controls.add(combo)
        return combo
    }

    fun list(
        parent: Composite? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        height: Int = -1,
        width: Int = -1,
        style: Int = SWT.SINGLE or SWT.BORDER or SWT.V_SCROLL
    ): List {

        val realParent: Composite = parent ?: internalShell
        val list = List(realParent, style)
        val gridData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        // Height and width of -1 leave the hints at GridData's default, so the preferred size is
        // used; height = 120 instead requests 120 pixels, and the V_SCROLL style lets longer
        // content scroll.
        if(height != -1) {
            gridData.heightHint = height
        }
        if(width != -1) {
            gridData.widthHint = width
        }
        list.layoutData = gridData
        controls.add(list)
        return list
    }

    fun table(
        parent: Composite? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        height: Int = -1,
        width: Int = -1,
        style: Int = SWT.BORDER,
        linesVisible: Boolean = false
    ): Table {

        val realParent: Composite = parent ?: internalShell
        val table = Table(realParent, style)
        val gridData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        // Size hints work as in list; any other value than -1 overrides the preferred size in that
        // direction.
        if(height != -1) {
            gridData.heightHint = height
        }
        if(width != -1) {
            gridData.widthHint = width
        }
        table.layoutData = gridData
        // Grid lines are off unless linesVisible is passed; columns, if any, are added by the
        // caller.
        table.linesVisible = linesVisible
        controls.add(table)
        return table
    }

    fun tableItem(
        table: Table,
        text: String = "",
        data: Any? = null
    ): TableItem {
        // The item is appended at the end of the table and is not stored in controls, since it is
        // not a Control.
        val tableItem = TableItem(table, SWT.NONE)
        tableItem.text = text
        // A null data argument leaves the new item without data rather than storing null.
        if(data != null) {
            tableItem.data = data
        }
        return tableItem
    }

    fun textField(
        parent: Composite? = null,
        text: String = "",
        placeholder: String = "",
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        width: Int = -1,
        height: Int = -1,
        style: Int = SWT.BORDER or SWT.SINGLE
    ): Text {
        val realParent: Composite = parent ?: internalShell
        val textField = Text(realParent, style)
        val gridData = GridData(
            horizontalAlignment,
            verticalAlignment,
            horizontalSpace,
            verticalSpace,
            horizontalSpan,
            verticalSpan
        )
        // Width and height of -1 keep the preferred size, as in list and table.
        if(width != -1) {
            gridData.widthHint = width
        }
        if(height != -1) {
            gridData.heightHint = height
        }
        textField.layoutData = gridData
        // message is the hint SWT shows while the field is empty; with the default empty
        // placeholder no hint appears.
        textField.message = placeholder
        textField.text = text
        controls.add(textField)
        return textField
    }

    fun label(
        parent: Composite? = null,
        text: String? = null,
        image: Image? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.LEFT or SWT.WRAP
    ): Label {

        val realParent: Composite = parent ?: internalShell
        // The default style wraps text; text and image are each set only when non-null, so an
        // empty label is possible.
        val label = Label(realParent, style)
        label.layoutData = GridData(horizontalAlignment, verticalAlignment, horizontalSpace, verticalSpace, horizontalSpan, verticalSpan)
        if(text!=null) {
            label.text = text
        }
        if(image!=null) {
            label.image = image
        }
        controls.add(label)
        return label
    }

    fun progressBar(
        parent: Composite? = null,
        minimum: Int = 0,
        maximum: Int = 100,
        selection: Int = 0,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.HORIZONTAL
    ): ProgressBar {
        val realParent: Composite = parent ?: internalShell
        val progressBar = ProgressBar(realParent, style)
        progressBar.layoutData = GridData(
            horizontalAlignment,
            verticalAlignment,
            horizontalSpace,
            verticalSpace,
            horizontalSpan,
            verticalSpan
        )
        // Maximum comes first, then minimum, then selection, so the selection is applied against
        // the final range. SWT ignores a minimum that is not below the current maximum, which
        // starts at 100.
        progressBar.maximum = maximum
        progressBar.minimum = minimum
        // For example, minimum 200, maximum 500, selection 300: the maximum rises to 500, the
        // minimum 200 is then accepted, and 300 lies inside the range; setting the minimum first
        // would have been rejected against the starting maximum.
        progressBar.selection = selection
        controls.add(progressBar)
        return progressBar
    }

    fun dateTime(
        parent: Composite? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.BORDER or SWT.CALENDAR
    ): DateTime {
        val realParent: Composite = parent ?: internalShell
        // No date is set here, so the caller sets the initial value after creation.
        val dateTime = DateTime(realParent, style)
        dateTime.layoutData = GridData(
            horizontalAlignment,
            verticalAlignment,
            horizontalSpace,
            verticalSpace,
            horizontalSpan,
            verticalSpan
        )
        controls.add(dateTime)
        return dateTime
    }

    fun tabFolder(
        parent: Composite? = null,
        horizontalAlignment: Int = SWT.BEGINNING,
        verticalAlignment: Int = SWT.CENTER,
        horizontalSpace: Boolean = false,
        verticalSpace: Boolean = false,
        horizontalSpan: Int = 1,
        verticalSpan: Int = 1,
        style: Int = SWT.TOP
    ): TabFolder {
        val realParent: Composite = parent ?: internalShell
        // Pages are added afterwards through tabItem; SWT.TOP places the tabs above the content.
        val tabFolder = TabFolder(realParent, style)
        tabFolder.layoutData = GridData(
            horizontalAlignment,
            verticalAlignment,
            horizontalSpace,
            verticalSpace,
            horizontalSpan,
            verticalSpan
        )
        controls.add(tabFolder)
        return tabFolder
    }

    fun tabItem(
        tabFolder: TabFolder,
        text: String = "",
        control: Control? = null,
        index: Int = -1
    ): TabItem {
        // An index of -1 appends the tab; any other index inserts it there and shifts later tabs
        // right, so index 0 on a folder with two tabs makes the new tab first. SWT rejects an
        // index outside 0 to the current item count.
        val tabItem = if(index==-1) {
            TabItem(tabFolder, SWT.NONE)
        } else {
            TabItem(tabFolder, SWT.NONE, index)

        }
        tabItem.text = text
        if(control != null) {
            // The control shown as the page must have the tab folder as its parent, or SWT rejects
            // it; a null control leaves the tab without a page.
            tabItem.control = control
        }
        return tabItem
    }
}

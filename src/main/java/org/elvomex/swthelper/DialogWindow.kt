/*
 * Builds a message-style dialog on a child shell whose layout stacks two composites. The top
 * composite holds an icon label in the first column and the title and subtitle in the second. The
 * bottom composite has five columns and receives buttons later through addButtons. DialogStyle
 * decides the fonts, colours and margins. The private pack() sets the width to size, lets the
 * height follow, and is run again after buttons are added; fonts created here and the passed-in
 * icon image are disposed with the shell.
 */
package org.elvomex.swthelper

import org.eclipse.swt.SWT
import org.eclipse.swt.graphics.Color
import org.eclipse.swt.graphics.Font
import org.eclipse.swt.graphics.FontData
import org.eclipse.swt.graphics.Image
import org.eclipse.swt.widgets.Composite
import org.eclipse.swt.widgets.Label
import org.eclipse.swt.widgets.Shell

open class DialogWindow(
    parent: Shell,
    frame: WindowFrameType = WindowFrameType.MODAL_DIALOG
) : BaseWindow(parent, frame) {

    constructor(
        parent: Shell,
        frame: WindowFrameType = WindowFrameType.MODAL_DIALOG,
        title: String,
        content: String = "",
        icon: Image? = null,
        size: Int? = null,
        isCancellable: Boolean = true,
        forceStyle: DialogStyle = if (Utilities.isMac()) DialogStyle.MACOS else DialogStyle.WINDOWS
    ) : this(parent, frame) {

        // Right margin of the top grid: 16 pixels in Windows style, and -1 passed unchanged in
        // macOS style.
        val padding = if (forceStyle == DialogStyle.MACOS) -1 else 16

        topComposite = uiController.composite(
            layout = uiController
                .gridLayout(
                    2, marginWidth = 0,
                    marginTop = if (forceStyle == DialogStyle.MACOS) 16 else 0, marginRight = padding,
                    marginBottom = 24, verticalSpacing = 16
                ),
            horizontalAlignment = SWT.FILL,
            horizontalSpace = true
        )
        // The icon spans rows, so the title and subtitle stack in the second column beside it.
        this.icon = uiController.label(topComposite, style = SWT.TOP, image = icon, verticalSpan = 3)
        this.title = uiController.label(
            topComposite, text = title,
            horizontalAlignment = SWT.FILL, horizontalSpace = true, horizontalSpan = 1
        )
        this.subtitle = uiController.label(
            topComposite, text = content,
            horizontalAlignment = SWT.FILL, horizontalSpace = true, horizontalSpan = 1
        )

        this.bottomComposite = uiController.composite(
            layout = uiController.gridLayout(
                5, marginTop = if (forceStyle == DialogStyle.MACOS) 0 else 10
            ),
            horizontalAlignment = SWT.FILL,
            horizontalSpace = true
        )

        if (forceStyle == DialogStyle.MACOS) {
            this.title.apply {
                // macOS style keeps the first font's face and height but makes the title bold; the
                // subtitle below is one point smaller.
                font?.fontData?.get(0)?.let { oldFont ->
                    this@DialogWindow.titleFont = Font(baseDisplay, FontData(oldFont.name, oldFont.getHeight(), SWT.BOLD))
                    font = this@DialogWindow.titleFont
                }
            }

            this.subtitle.apply {
                font?.fontData?.get(0)?.let { oldFont ->
                    this@DialogWindow.subtitleFont = Font(baseDisplay,FontData(oldFont.name, oldFont.getHeight() - 1, SWT.NORMAL))
                    font = this@DialogWindow.subtitleFont
                }
            }

            // Sends the title-visibility selector with value 1 to the shell's native window.
            MacHelper.getInstance().invoke(baseShell, MacHelperInterface.Function.TITLE_VISIBILITY, 1)
        } else {
            this.title.apply {
                // Windows style enlarges the title by 4 points and colours it blue.
                font?.fontData?.get(0)?.let { oldFont ->
                    this@DialogWindow.titleFont = Font(baseDisplay, FontData(oldFont.name, oldFont.getHeight() + 4, SWT.NORMAL))
                    font = this@DialogWindow.titleFont

                    foreground = Color(baseDisplay, 0, 51, 153)
                }
            }

            // Windows style paints the shell and the whole top area white so the header stands
            // apart from the button row.
            val white = Color(baseDisplay, 255, 255, 255, 255)

            baseShell.background = white
            topComposite.background = white
            this@DialogWindow.icon.background = white
            this@DialogWindow.title.background = white
            this@DialogWindow.subtitle.background = white
        }

        // A single-column shell layout stacks the top and bottom composites vertically.
        uiController
            .setLayout(
                uiController.gridLayout(1, marginRight = 0, marginBottom = 0)
            ).setTitle(title)

        // Overrides the 450-pixel default width that pack() applies.
        if (size != null) {
            this@DialogWindow.size = size
        }

        if (!isCancellable) {
            // Vetoing the Escape traversal keeps Escape from closing a dialog that is not
            // cancellable.
            baseShell.addListener(SWT.Traverse) {
                if (it.detail == SWT.TRAVERSE_ESCAPE) {
                    it.doit = false
                }
            }
        }

        // Property initializers run inside the primary constructor, so size and the font fields
        // hold their defaults before this body reaches pack().
        pack()

        // Here icon is the constructor's Image parameter, not the label, so the dialog takes
        // ownership of the passed image along with the fonts it created.
        baseShell.addDisposeListener {
            icon?.dispose()
            titleFont?.dispose()
            subtitleFont?.dispose()
        }
    }

    private var size: Int = 450

    private lateinit var topComposite: Composite
    private lateinit var icon: Label
    private lateinit var title: Label
    private lateinit var subtitle: Label
    private var titleFont: Font? = null
    private var subtitleFont: Font? = null

    private lateinit var bottomComposite: Composite

    /**
     * The first button is right-aligned, grabs the extra space and spans 6 minus the button count,
     * which pushes the whole row right. With two buttons it spans 4 and the second spans 1,
     * filling the five columns; any count from one to five fills them exactly.
     */
    fun addButtons(buttons: Array<DialogWindowButton>) {
        var isFirstButton = true

        for (button in buttons) {
            val btn = uiController.button(
                bottomComposite,
                text = button.text,
                horizontalAlignment = if ( isFirstButton ) SWT.RIGHT else SWT.BEGINNING,
                horizontalSpace = isFirstButton,
                horizontalSpan = if ( isFirstButton ) 6 - buttons.count() else 1
            )

            btn.addSelectionListener(button.selectionListener)

            if (button.isDefault) {
                uiController.setDefaultButton(btn)
            }

            isFirstButton = false
        }

        pack()
    }

    /**
     * After packing, the width is forced to size and the height is computed for that width. The
     * result then becomes the shell's minimum size.
     */
    private fun pack() {
        uiController
            .packControls()
            .packShell()

        baseShell.setSize(baseShell.computeSize(size, SWT.DEFAULT))

        uiController.setMinimumSizeToCurrentSize()
    }

}

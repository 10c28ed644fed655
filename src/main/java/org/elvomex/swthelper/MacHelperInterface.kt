package org.elvomex.swthelper

import org.eclipse.swt.widgets.Control
import org.eclipse.swt.widgets.Shell

interface MacHelperInterface {

    /**
     * Raw long arguments for invoke. TEXTURED_BACKGROUND is 256 and FULLSIZE_CONTENT is 32768,
     * each a single bit.
     */
    enum class Value(val value: Long) {
        TEXTURED_BACKGROUND(1L shl 8),
        FULLSIZE_CONTENT(1L shl 15),
        BEZEL_TEXTURED_ROUNDED(11), //Textured rounded bezel style value, as a long
    }

    /**
     * Objective-C selector names. The trailing colon marks the one argument each selector takes.
     */
    enum class Function(val value: String) {
        TITLE_VISIBILITY("setTitleVisibility:"),
        TITLEBAR_TRANSPARENT("setTitlebarAppearsTransparent:"),
        STYLE_MASK("setStyleMask:"),
        BEZEL_STYLE("setBezelStyle:")
    }

    /*
     * Sends a selector message with a long argument to the native window of the shell.
     * The overloads taking a Function or Value resolve to their raw values.
     */
    fun invoke(shell: Shell, key: Function, value: Long) = invoke(shell, key.value, value)
    fun invoke(shell: Shell, key: String, value: Value) = invoke(shell, key, value.value)
    fun invoke(shell: Shell, key: Function, value: Value) = invoke(shell, key.value, value.value)
    /**
     * Every overload above funnels into this one, which implementers must supply.
     */
    fun invoke(shell: Shell, key: String, value: Long)

    /**
     * Sends a selector message with a long argument for the given control.
     */
    fun invoke(control: Control, key: Function, value: Long) = invoke(control, key.value, value)
    fun invoke(control: Control, key: String, value: Value) = invoke(control, key, value.value)
    fun invoke(control: Control, key: Function, value: Value) = invoke(control, key.value, value.value)
    fun invoke(control: Control, key: String, value: Long)

    /**
     * Sends the message directly to a native object id, with no shell or control involved.
     */
    fun invoke(id: Long, key: String, value: Long)


    fun hideApplication()
    fun addStyleMask(shell: Shell, newMask: Value)
    fun removeFullscreenButton(shell: Shell)
}

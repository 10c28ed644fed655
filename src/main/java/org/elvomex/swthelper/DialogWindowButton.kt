/*
 * Describes one dialog button: its label, click listener and whether it becomes the default.
 */
package org.elvomex.swthelper

import org.eclipse.swt.events.SelectionListener

data class DialogWindowButton(
    val text: String,
    val selectionListener: SelectionListener,
    val isDefault: Boolean = false
)

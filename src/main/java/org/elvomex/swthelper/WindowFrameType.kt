package org.elvomex.swthelper

import org.eclipse.swt.SWT

// SWT shell style bits for each kind of window frame
enum class WindowFrameType(val value: Int) {
    NORMAL(SWT.SHELL_TRIM),
    DIALOG(SWT.DIALOG_TRIM),
    /**
     * Modal entries add SWT.PRIMARY_MODAL to their base.
     */
    MODAL_DIALOG(SWT.DIALOG_TRIM or SWT.PRIMARY_MODAL),
    SHEET(SWT.SHEET),
    MODAL_SHEET(SWT.SHEET or SWT.PRIMARY_MODAL)
}

package org.elvomex.swthelper

// SWT shell style bits for each kind of window frame
enum class WindowFrameType(val value: Int) {
    NORMAL(1264),
    DIALOG(2144),
    /**
     * Modal entries add 32768 to their base, e.g. 2144 + 32768 = 34912.
     */
    MODAL_DIALOG(34912),
    SHEET(268435456),
    MODAL_SHEET(268468224)
}

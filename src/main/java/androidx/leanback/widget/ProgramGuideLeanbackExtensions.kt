/*
 * Extension functions placed in the leanback widget package so they can reach the grid view's
 * mLayoutManager and forward focus-out flags to it.
 */
package androidx.leanback.widget

fun BaseGridView.setFocusOutAllowed(
    throughFront: Boolean,
    throughEnd: Boolean
) {
    this.mLayoutManager.setFocusOutAllowed(throughFront, throughEnd)
}

fun BaseGridView.setFocusOutSideAllowed(
    throughStart: Boolean,
    throughEnd: Boolean
) {
    this.mLayoutManager.setFocusOutSideAllowed(throughStart, throughEnd)
}

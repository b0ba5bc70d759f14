/*
 * Cuts a string to its first capIndex characters; by default, that keeps at most 99.
 */
package com.melmetor.cbnnews.app.android.christian.news.ui.Compose.util.exts

fun String.shortened(capIndex: Int = 99): String {
    return if (this.length > capIndex) {
        substring(0, capIndex)
    } else {
        this
    }
}

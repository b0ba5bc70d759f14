/*
 * Adds a modifier to the chain only when the condition holds.
 */
package com.melmetor.cbnnews.app.android.christian.news.ui.Compose.util.exts

import androidx.compose.ui.Modifier

fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier {
    return if (condition) {
        // The lambda builds on a fresh Modifier, and its result is appended after this chain.
        then(modifier(Modifier))
    } else {
        this
    }
}

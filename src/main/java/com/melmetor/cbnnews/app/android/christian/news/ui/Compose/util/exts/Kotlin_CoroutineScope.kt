/*
 * Produces a channel that counts seconds of play time.
 */
package com.melmetor.cbnnews.app.android.christian.news.ui.Compose.util.exts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun CoroutineScope.trackPlayTimePipeline(startTime: Int) = produce<Int> {
    var secondCount = startTime
    while (isActive) {
        // With startTime 5, it sends 5 after about one second, then 6, 7 and so on until the scope
        // is cancelled.
        delay(1000)
        send(secondCount)
        secondCount++
    }
}

/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package com.melmetor.cbnnews.app.android.christian.news.ui.Compose.util.exts

import java.util.concurrent.TimeUnit

fun Long.formatMinSec(): String {
    return if (this == 0L) {
        "00:00"
    } else {
        // For 125000 ms, the minutes are 2 and the seconds are 125 − 120 = 5, giving "02:05".
        String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(this),
            TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES
                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(this)),
        )
    }
}

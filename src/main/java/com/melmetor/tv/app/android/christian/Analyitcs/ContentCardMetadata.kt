/*
 * Holds a content card's descriptive fields for analytics, all required and all strings, position
 * included.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

data class ContentCardMetadata(
    val category: String,
    val position : String,
    val title: String,
    val section: String,
    val type : String,
    val name: String,
    val topic: String
)

/*
 * Details of one search event; only the term is required, and every other field defaults to null.
 */
package com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs

data class SearchMetadata(
    val term: String,
    val topic: String? = null,
    val title: String? = null,
    val position: String? = null,
    val contentType: String? = null,
    val pageNumber: Int? = null,
    val url :String? =null
)

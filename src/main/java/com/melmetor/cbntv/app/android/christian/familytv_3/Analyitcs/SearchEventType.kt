/*
 * Steps of a search flow that are reported as analytics events.
 */
package com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs

enum class SearchEventType {
    SEARCH_INITIATED,
    SEARCH_INPUT,
    SEARCH_RESULTS_VIEWED,
    SEARCH_RESULT_SELECTED,
    SEARCH_PAGE_NUMBER_SELECTED
}

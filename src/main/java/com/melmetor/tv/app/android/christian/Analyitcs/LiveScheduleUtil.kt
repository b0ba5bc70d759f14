/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

class LiveScheduleUtil

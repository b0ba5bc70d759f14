/*
 * Holds the descriptive fields of a call-to-action for analytics; only click_url is optional, and
 * it defaults to null.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

data class CTAMetadata(val cta_text:String,
                       val cta_style:String,
                       val click_url:String?=null,
                       val screen_type:String,
                       val section:String,
                       val screen_name:String,)

/*
 * Builds analytics metadata from a video API response. Every field starts as "Unknown", and the
 * companion factory copies over each custom field that is present. Channel is filled only for live
 * streams.
 */
package com.melmetor.tv.app.android.christian.Analyitcs

import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse

data class BrightCoveMetadata(
    var series:String = "Unknown",
    var season:String = "Unknown",
    var episode:String = "Unknown",
    var channel:String = "Unknown",
    var type:String = "Unknown",
    var category:String = "Unknown",
    var topic:String = "Unknown"
){
    companion object {
        /**
         * Custom fields that are null keep the "Unknown" default, so the result holds no null from
         * them. For example, a non-live response with only season set yields that season and
         * "Unknown" in every other field.
         */
        fun getBrightCoveMetaData(brightCoveAPIResponse: BrightCoveAPIResponse,isLive:Boolean):BrightCoveMetadata{
            val metadata = BrightCoveMetadata()
            if(brightCoveAPIResponse.custom_fields.show_series_name!=null)metadata.series = brightCoveAPIResponse.custom_fields.show_series_name
            if(brightCoveAPIResponse.custom_fields.season!=null)metadata.season = brightCoveAPIResponse.custom_fields.season
            if(brightCoveAPIResponse.custom_fields.episode_number!=null)metadata.episode = brightCoveAPIResponse.custom_fields.episode_number
            // Channel takes the response name with no null check, and stays "Unknown" when isLive
            // is false.
            if(isLive) { metadata.channel = brightCoveAPIResponse.name}
            if(brightCoveAPIResponse.custom_fields.video_type!=null)metadata.type = brightCoveAPIResponse.custom_fields.video_type
            if(brightCoveAPIResponse.custom_fields.video_content_category!=null)metadata.category = brightCoveAPIResponse.custom_fields.video_content_category
            if(brightCoveAPIResponse.custom_fields.cbn_topic!=null)metadata.topic = brightCoveAPIResponse.custom_fields.cbn_topic
            return metadata
        }
    }
}

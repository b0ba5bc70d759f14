package com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs

import android.content.Context
import android.os.Bundle
import com.melmetor.cbnnews.app.android.christian.news.Util.analytics.VideoEventType
import com.melmetor.tv.app.android.christian.Analyitcs.PlayerMetadata
import java.util.UUID

internal class EventsCompanionOnTrackVideoEventClosure1x1x1(
    private val metData: PlayerMetadata,
    private val metadata: PlayerMetadata,
    private val event: VideoEventType,
    private val context: Context
) : (Bundle) -> Unit {
    override fun invoke(params: Bundle) {
        val eventName: String
        val videoCompleted = metData.percentViewed >= 99

        params.putString("media_play_type", Events.checkStringIfEmpty(metadata.playType))
        if (event != VideoEventType.VIDEO_LOADED) {
            params.putLong("video_current_time", metData.currentTime)
            params.putInt("video_replay_grand_total", 0)
            params.putInt("video_replay_count", 0)
            params.putInt("video_seconds_viewed", metData.secondsViewed)
            params.putInt("video_percent_viewed", metData.percentViewed)
        }
        params.putString(
            "unique_video_view_id",
            Events.checkStringIfEmpty(metData.unique_video_view_id)
        )
        if (event == VideoEventType.VIDEO_UNLOADED || event == VideoEventType.VIDEO_BACKGROUNDED) {
            params.putInt("media_play_time", metData.playTime)
        }

        if (event == VideoEventType.VIDEO_STARTED) {
            params.putInt("video_unique_play", metData.uniquePlay)
        }
        if (event == VideoEventType.VIDEO_PROGRESS) {
            params.putInt(
                "video_completed_flag",
                if (videoCompleted) 1 else 0
            )
        }
        val tempAddUnique = UUID.randomUUID().toString().uppercase()
        params.putString("cbn_event_unique_id", tempAddUnique)
        eventName = when (event) {
            VideoEventType.VIDEO_LOADED -> "video_loaded"
            VideoEventType.VIDEO_STARTED -> "video_play_started"
            VideoEventType.VIDEO_COMPLETED -> "video_completed"
            VideoEventType.VIDEO_UNLOADED -> "video_unload_final_data_capture"
            VideoEventType.VIDEO_PROGRESS -> "video_progress_milestone"
            VideoEventType.VIDEO_BACKGROUNDED -> "video_on_background"
        }
        Events.callFirebaseEvent(context, params, eventName)
    }
}

package com.melmetor.tv.app.android.christian.Callbacks;

import com.melmetor.cbnnews.app.android.christian.news.Util.analytics.VideoEventType;
import com.melmetor.tv.app.android.christian.Analyitcs.PlayerMetadata;

/**
 * What a player screen does with the player's analytics.
 */
public interface AnalyticCallback {
    void sendAnalytic(VideoEventType type, PlayerMetadata playerMetadata, boolean isLive);

    void sendBrightCoveEngagement(long duration);
}

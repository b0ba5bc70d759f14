package com.melmetor.tv.app.android.christian.Utils

internal object FirebaseAnalyticUtilCompanionTrackLiveEventVideoWordsClosure : Function1<String, CharSequence> {
    override fun invoke(s: String): CharSequence {
        return ","
    }
}

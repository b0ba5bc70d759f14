/*
 * Builds Firebase Analytics events for video playback, search, screen views, media card taps,
 * call-to-action taps and login. Each tracker fills a Bundle with string and int parameters and
 * replaces missing values with "Unknown" or "NA". It then hands the bundle to callFirebaseEvent,
 * which re-sets the app's user properties and logs through one FirebaseAnalytics instance that
 * getInstance creates lazily and caches. getSection, getPermissionLevel and getPlayListName turn a
 * VideoDataElement's type text and permission_level into the labels sent as parameters. The nested
 * Event and Param objects hold the event names and bundle keys used throughout.
 */
package com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import com.melmetor.cbnnews.app.android.christian.news.Util.analytics.VideoEventType
import com.melmetor.cbnnews.app.android.christian.news.ui.Compose.util.exts.shortened
import com.melmetor.tv.app.android.christian.Analyitcs.CTAMetadata
import com.melmetor.tv.app.android.christian.Analyitcs.PlayerMetadata
import com.melmetor.tv.app.android.christian.Analyitcs.VideoMetadata
import com.melmetor.tv.app.android.christian.CBNFamily
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser
import com.melmetor.tv.app.android.christian.Utils.AuthUtil
import com.melmetor.tv.app.android.christian.Utils.GeneralUtil
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID

/**
 * Events has no instance state: every member sits in the companion or in nested objects, so
 * callers use Events.x without creating an instance.
 */
class Events {
    companion object {

        const val SEARCH_TERM = "search_term"

        @Volatile
        private var firebaseAnalytics: FirebaseAnalytics? = null

        //sections
        const val SECTION_HOME = "home"
        const val SECTION_SEARCH = "search"
        /**
         * Same text as UNKNOWN and VALS.UNKNOWN, which getSection returns for types it does not
         * recognise.
         */
        const val SECTION_UNKNOWN = "Unknown"
        const val SECTION_KIDS = "kids"
        const val SECTION_SHOWS = "shows"
        const val SECTION_EXCLUSIVES = "exclusives"
        const val SECTION_STORIES = "stories"
        const val SECTION_LIVE = "live"

        //access types
        const val ACCESS_LEVEL_SUPERBOOK = "Superbook"
        /**
         * The ACCESS_LEVEL_* labels are what getPermissionLevel returns, and they are sent as
         * access_level_media and access_level_series. ACCESS_LEVEL_FREE is also the default
         * permissionLevel of setFirebaseScreenName.
         */
        const val ACCESS_LEVEL_PARTNER = "Partner"
        const val ACCESS_LEVEL_FREE_WITH_ACCOUNT = "Free with Account"
        const val ACCESS_LEVEL_FOR_ORDER = "For Order"
        const val ACCESS_LEVEL_FREE = "Free"

        /**
         * SCREEN_TYPE_SERIES and SCREEN_TYPE_VIDEO are used as card_type values in
         * onMediaCardSelected. setFirebaseScreenName and onMediaCardSelected compare screen_type
         * against the literal "player", which has the same text as SCREEN_TYPE_PLAYER.
         */
        const val SCREEN_TYPE_SERIES = "series"
        const val SCREEN_TYPE_VIDEO = "video"
        const val SCREEN_TYPE_HOME = "home"
        const val SCREEN_TYPE_CATEGORY = "category"
        const val SCREEN_TYPE_PROFILE = "profile"
        const val SCREEN_TYPE_PLAYER = "player"
        const val SCREEN_TYPE_SEARCH = "search"

        /**
         * onMediaCardSelected compares screen_name with SCREEN_NAME_HOME to decide whether an
         * episode card keeps the caller's screen name.
         */
        const val SCREEN_NAME_EXCLUSIVES = "Exclusives"
        const val SCREEN_NAME_HOME = "Home"


        /**
         * Matches case-sensitive substrings of type, and the first branch that matches wins. For
         * example, a type containing both "kids" and "shows" gives "Home Page Kids". Unlike
         * getSection, this method has a "featuredcontent" branch but no "liveevent" branch, so
         * live types return UNKNOWN here.
         */
        fun getPlayListName(videoDataElement: VideoDataElement): String {
            return when {
                videoDataElement.type.contains("kids") -> "Home Page Kids"
                videoDataElement.type.contains("premiumcontent") -> "Home Page Exclusives"
                videoDataElement.type.contains("shows") -> "Home Page Shows"
                videoDataElement.type.contains("impactstories") -> "Home Page Stories"
                videoDataElement.type.contains("featuredcontent") -> "Home Page Featured Videos"
                else -> UNKNOWN
            }
        }


        /**
         * Uses the same first-match substring order as getPlayListName. For example,
         * "premiumcontent_shows" maps to SECTION_EXCLUSIVES because the premiumcontent check comes
         * before shows. There is no "featuredcontent" branch, so featured items return UNKNOWN.
         */
        fun getSection(videoDataElement: VideoDataElement): String {

            return when {
                videoDataElement.type.contains("kids") -> {
                    SECTION_KIDS
                }

                videoDataElement.type.contains("premiumcontent") -> {
                    SECTION_EXCLUSIVES
                }

                videoDataElement.type.contains("shows") -> {
                    SECTION_SHOWS
                }

                videoDataElement.type.contains("impactstories") -> {
                    SECTION_STORIES
                }

                videoDataElement.type.contains("liveevent") -> {
                    SECTION_LIVE
                }

                else -> UNKNOWN
            }

        }

        /**
         * Matches the exact integer, so values outside the listed ones, including negatives, fall
         * to ACCESS_LEVEL_FREE. The result feeds the access level parameters in
         * setFirebaseScreenName and onMediaCardSelected.
         */
        fun getPermissionLevel(videoDataElement: VideoDataElement): String {

            /*
                for order - 0
                superbook - 2
                partner - 3
                free with account - 4
                any other level - free
            */

            return when (videoDataElement.permission_level) {

                2 ->
                    ACCESS_LEVEL_SUPERBOOK

                3 ->
                    ACCESS_LEVEL_PARTNER

                4 ->
                    ACCESS_LEVEL_FREE_WITH_ACCOUNT

                0 ->
                    ACCESS_LEVEL_FOR_ORDER

                else ->
                    ACCESS_LEVEL_FREE
            }

        }

        const val CONTACT = "Contact"
        const val NEWSFEED = "News"
        const val PRAYER = "Prayer"
        const val VIDEO = "Video"
        const val WATCH = "Watch"
        const val SHOWS = "Shows"
        const val SEARCH = "Search"
        const val ACCOUNT_PROFILE = "Account Profile"
        const val SETTINGS = "Settings"
        const val LOGIN = "Login"
        const val USER_PROFILE = "User Profile"

        const val REQUEST = "Request"
        const val SupportCBN = "Support News"
        const val LOGIN_LOWER = "login"

        /**
         * Fallback returned by getPlayListName and getSection, and substituted for null
         * SearchMetadata fields in onTrackSearchEvent.
         */
        const val UNKNOWN = "Unknown"


        /**
         * Fills the media fields that every video event shares, then calls onParametersSet
         * synchronously with that same bundle. The callback adds event-specific keys and does the
         * logging; this method logs nothing itself. When params is left out, a fresh Bundle is
         * used.
         */
        private fun setDefaultVideoData(
            metadata: VideoMetadata,
            params: Bundle = Bundle(),
            onParametersSet: (Bundle) -> Unit
        ) {

            // The check is an exact, case-sensitive match on "Live". For live media the series
            // comes from the title instead of brightCoveMetadata.series.
            if (metadata.type == "Live") {
                params.putString(Param.MEDIA_SERIES, checkStringIfEmpty(metadata.title.shortened()))
                params.putString(Param.MEDIA_CHANNEL, "CBN News Channel")
            } else {
                params.putString(
                    Param.MEDIA_CHANNEL,
                    checkStringIfEmpty(metadata.brightCoveMetadata.channel)
                )

                params.putString(
                    Param.MEDIA_SERIES,
                    checkStringIfEmpty(metadata.brightCoveMetadata.series.shortened())
                )
            }

            // Every string dimension passes through checkStringIfEmpty, so a null or empty value
            // is sent as "Unknown" rather than left out.
            params.putString(Param.MEDIA_TITLE, checkStringIfEmpty(metadata.title.shortened()))

            params.putString(Param.MEDIA_CONTENT_ID, checkStringIfEmpty(metadata.contentId))

            // Length is sent as the int it arrives as, with no "Unknown" substitution.
            params.putInt(Param.MEDIA_LENGTH, metadata.length)

            params.putString(Param.MEDIA_TYPE, checkStringIfEmpty(metadata.type))

            params.putString(
                Param.MEDIA_SEASON,
                checkStringIfEmpty(metadata.brightCoveMetadata.season)
            )
            params.putString(
                Param.MEDIA_EPISODE_NUMBER,
                checkStringIfEmpty(metadata.brightCoveMetadata.episode)
            )
            params.putString(
                Param.MEDIA_CHANNEL,
                checkStringIfEmpty(metadata.brightCoveMetadata.channel)
            )

            params.putString(Param.VIDEO_TYPE, checkStringIfEmpty(metadata.brightCoveMetadata.type))
            params.putString(
                Param.VIDEO_CATEGORY,
                checkStringIfEmpty(metadata.brightCoveMetadata.category)
            )

            // Integer division drops the milliseconds, so 1_700_000_123_456 ms becomes
            // 1_700_000_123 seconds.
            val currentTimeStamp = System.currentTimeMillis() / 1000

            params.putInt(Param.EVENT_TIMESTAMP, currentTimeStamp.toInt())
            params.putString(Param.CONTENT_TOPIC, checkStringIfEmpty(metadata.brightCoveMetadata.topic))
            params.putString(Param.CONTENT_KEYWORDS, checkStringIfEmpty(metadata.keywords.shortened()))

            onParametersSet(params)
        }


        /**
         * Null and "" both give VALS.UNKNOWN. A blank string such as " " is not empty, so it is
         * returned unchanged.
         */
        fun checkStringIfEmpty(dimension: String?): String {
            return if (dimension.isNullOrEmpty()) {
                VALS.UNKNOWN
            } else
                dimension
        }


        /**
         * Splits on single spaces and capitalises the first character of each piece using the
         * English locale, leaving the rest unchanged. Repeated spaces produce empty pieces that
         * are kept, so "family  tV" becomes "Family  TV". Because it is declared inside the
         * companion, it is only in scope where Events.Companion members are.
         */
        fun String.capitalizeWords(): String =
            split(" ").joinToString(" ") { it.capitalize(Locale("en")) }


        /**
         * Sends nothing when metadata.videoMetadata is null. Otherwise the shared media fields are
         * filled first, and the callback adds playback fields that depend on the event type before
         * logging.
         */
        fun onTrackVideoEvent(
            context: Context,
            event: VideoEventType,
            metadata: PlayerMetadata
        ) {
            val videoMetadata = metadata.videoMetadata

            videoMetadata?.let {
                setDefaultVideoData(
                    metadata = it,
                    onParametersSet = { params ->
                        val eventName: String
                        val videoCompleted = metadata.percentViewed >= 99

                        params.putString("media_play_type", Events.checkStringIfEmpty(metadata.playType))
                        if (event != VideoEventType.VIDEO_LOADED) {
                            // Every event except VIDEO_LOADED carries the playback position and
                            // viewing figures. Both replay counts are always sent as 0.
                            params.putLong("video_current_time", metadata.currentTime)
                            params.putInt("video_replay_grand_total", 0)
                            params.putInt("video_replay_count", 0)
                            params.putInt("video_seconds_viewed", metadata.secondsViewed)
                            params.putInt("video_percent_viewed", metadata.percentViewed)
                        }
                        params.putString(
                            "unique_video_view_id",
                            Events.checkStringIfEmpty(metadata.unique_video_view_id)
                        )
                        if (event == VideoEventType.VIDEO_UNLOADED || event == VideoEventType.VIDEO_BACKGROUNDED) {
                            // Play time is added only for unload and background events.
                            params.putInt("media_play_time", metadata.playTime)
                        }

                        if (event == VideoEventType.VIDEO_STARTED) {
                            // The unique-play value is added only for the start event.
                            params.putInt("video_unique_play", metadata.uniquePlay)
                        }
                        if (event == VideoEventType.VIDEO_PROGRESS) {
                            // videoCompleted is percentViewed >= 99, so 99 sends 1 and 98 sends 0.
                            // The flag appears only on progress events.
                            params.putInt(
                                "video_completed_flag",
                                if (videoCompleted) 1 else 0
                            )
                        }
                        params.putString("cbn_event_unique_id", UUID.randomUUID().toString().uppercase())
                        eventName = when (event) {
                            // This when has no else branch, so a new VideoEventType value will not
                            // compile until it gets an event name here.
                            VideoEventType.VIDEO_LOADED -> "video_loaded"
                            VideoEventType.VIDEO_STARTED -> "video_play_started"
                            VideoEventType.VIDEO_COMPLETED -> "video_completed"
                            VideoEventType.VIDEO_UNLOADED -> "video_unload_final_data_capture"
                            VideoEventType.VIDEO_PROGRESS -> "video_progress_milestone"
                            VideoEventType.VIDEO_BACKGROUNDED -> "video_on_background"
                        }
                        Events.callFirebaseEvent(context, params, eventName)
                    }
                )
            }

        }

        /**
         * Logs Event.SEARCH with the term exactly as given, with no empty check. It differs from
         * onTrackSearchEvent with SEARCH_INPUT by not sending search_location.
         */
        fun onSearchInput(
            context: Context,
            search_term: String
        ) {
            val params = Bundle()
            params.putString(Param.SEARCH_TERM, search_term)
            params.putString(Param.SEARCH_TYPE, "general search")
            params.putString(Param.CBN_EVENT_UNIQUE_ID, UUID.randomUUID().toString().uppercase())
            callFirebaseEvent(context, params, Events.Event.SEARCH)
        }

        /**
         * Every type gets search_term, search_type and search_location. Result selection adds the
         * result fields, with UNKNOWN standing in for nulls. Result and page-number selection add
         * page_number, and SEARCH_INITIATED adds type_descriptor.
         */
        fun onTrackSearchEvent(context: Context, type: SearchEventType, metadata: SearchMetadata) {
            val params = Bundle()
            params.putString(Param.SEARCH_TERM, metadata.term)
            params.putString(Param.SEARCH_TYPE, "general search")
            params.putString(Param.SEARCH_LOCATION, "main app search")
            if (type == SearchEventType.SEARCH_RESULT_SELECTED) {
                // metadata.title is sent under both result_title and title_descriptor, and the
                // position is sent as a string.
                params.putString(Param.RESULT_TITLE,metadata.title ?: UNKNOWN)
                params.putString(Param.RESULT_POSITION,metadata.position ?: UNKNOWN)
                params.putString(Param.CONTENT_TYPE,metadata.contentType ?: UNKNOWN)
                params.putString(Param.CONTENT_TOPIC,metadata.topic  ?: UNKNOWN)
                params.putString(Param.CONTENT_BRAND,"CBN News")
                params.putString(Param.CLICK_URL,metadata.url  ?: UNKNOWN)
                params.putString(Param.TITLE_DESCRIPTOR,metadata.title  ?: UNKNOWN)
            }
            if((type == SearchEventType.SEARCH_RESULT_SELECTED) || (type == SearchEventType.SEARCH_PAGE_NUMBER_SELECTED)){
                // A null pageNumber is sent as 1.
                params.putInt(Param.PAGE_NUMBER,metadata.pageNumber ?: 1)
            }

            if(type == SearchEventType.SEARCH_INITIATED) {
                params.putString(Param.TYPE_DESCRIPTOR,"general search")
            }

            // SEARCH_INPUT and SEARCH_INITIATED both log "search". In the shown code the only
            // difference in their parameters is the type_descriptor that SEARCH_INITIATED adds.
            val event = when (type) {

                SearchEventType.SEARCH_INPUT , SearchEventType.SEARCH_INITIATED ->
                    Event.SEARCH

                SearchEventType.SEARCH_RESULTS_VIEWED ->
                    Event.VIEW_SEARCH_RESULTS

                SearchEventType.SEARCH_RESULT_SELECTED ->
                    Event.SEARCH_RESULTS_SELECTED

                SearchEventType.SEARCH_PAGE_NUMBER_SELECTED ->
                    Event.SEARCH_RESULTS_PAGE_NUMBER_SELECTED
            }
            callFirebaseEvent(context, params, event)
        }

        /**
         * Starts from the caller's section, screen name, screen type and permission level. When
         * videoDataElement is given, it overrides some of these, and the result is logged as
         * "screen_view".
         */
        fun setFirebaseScreenName(
            context: Context, section: String, screen_type: String?,
            screen_name: String?, videoDataElement: VideoDataElement?, permissionLevel : String = ACCESS_LEVEL_FREE
        ) {
            var mSection = section
            var mPermissionLevel = permissionLevel
            var mSeriesPermissionLevel = permissionLevel
            var mScreenName = screen_name
            var mScreenType: String? = screen_type
            // Stays "Unknown" unless the element has a non-empty bcid. The value is sent as
            // media_content_id.
            var bcid = "Unknown"

            videoDataElement?.let {
                // With an element, the caller's section is always replaced. For example, a
                // "featuredcontent" element yields "Unknown" even if the caller passed "home".
                mSection = getSection(it)
                val videoPermissionLevel = getPermissionLevel(it)
                if (!it.bcid.isNullOrEmpty())
                    bcid = it.bcid

                // Videos that are neither episodes nor series keep the given screen name and permission level
                if (it.is_episode) {
                    // An episode uses its own name, and its permission level for both media and
                    // series.
                    mScreenName = it.name
                    mPermissionLevel = videoPermissionLevel
                    mSeriesPermissionLevel = videoPermissionLevel
                } else if (it.isSeries && !it.is_episode) {
                    // A series that is not an episode forces the screen type to "series" and the
                    // media level to "NA", while the series level comes from the element.
                    mScreenName = it.series_name
                    mScreenType = "series"
                    mPermissionLevel = "NA"
                    mSeriesPermissionLevel = videoPermissionLevel
                }
            }
            // With no element on the "player" screen, both levels become "Free" whatever
            // permissionLevel was passed.
            if (videoDataElement == null && screen_type == "player") {
                mPermissionLevel = "Free"
                mSeriesPermissionLevel = "Free"
            }

            val params = Bundle()

            params.putString(Param.MEDIA_ACCESS_LEVEL, mPermissionLevel)
            params.putString(Param.SERIES_ACCESS_LEVEL, mSeriesPermissionLevel)

            // An empty section or screen type leaves its key out of the bundle entirely.
            if (!mSection.isNullOrEmpty()) {
                params.putString(Param.SECTION, mSection)
            }
            if (!mScreenType.isNullOrEmpty()) {
                params.putString(Param.SCREEN_TYPE, mScreenType)
            }

            // The same value goes under screen_name and cbn_screen_name. It is still null when the
            // caller passed null and the element, if any, was neither an episode nor a series.
            params.putString(Param.SCREEN_NAME, mScreenName)
            params.putString(Param.CBN_SCREEN_NAME, mScreenName)
            params.putString(Param.CBN_EVENT_UNIQUE_ID, UUID.randomUUID().toString().uppercase())
            // The campaign and MOT fields are always the fixed text "NA".
            params.putString(Param.UTM_CAMPAIGN, "NA")
            params.putString(Param.UTM_MEDIUM, "NA")
            params.putString(Param.UTM_SOURCE, "NA")
            params.putString(Param.UTM_CONTENT, "NA")
            params.putString(Param.UTM_TERM, "NA")
            params.putString(Param.MOT, "NA")
            params.putString(Param.MEDIA_CONTENT_ID, bcid)

            callFirebaseEvent(context, params, "screen_view")
        }

        /**
         * Builds a media_card_selected event from the card's element and context. The whole body,
         * including the logging call, is inside the try, so any exception only writes a log line
         * naming the event, and nothing is sent.
         */
        fun onMediaCardSelected(
            context: Context,
            videoDataElement: VideoDataElement?,
            play_list_name: String,
            card_section_type: CARD_SECTION_TYPE_ENUM,
            screen_type: String?,
            event_id : String ,
            screen_name : String,
            section: String
        ) {
            try {
                var mPlaylistName = play_list_name

                // These defaults reach the event unchanged when videoDataElement is null.
                var mMediaAccessLevel = "NA"
                var mSeriesAccessLevel = "NA"
                var mCardTitle: String = "Unknown"
                var mCardType = "Unknown"
                var mContentId = "Unknown"
                var card_absolute_position = 0
                var total_cards_count = 0
                var card_promoted_flag = ""
                var user_has_permission_flag = 0
                var mScreenName = screen_name

                var mSection = section

                // Only hub button and carousel cards count as promoted. The check uses enum
                // identity, not sectionType text.
                card_promoted_flag = if( (card_section_type == CARD_SECTION_TYPE_ENUM.HUB_BUTTON_SECTION_TYPE)
                    || (card_section_type == CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE)){
                    "yes"
                } else
                    "no"

                videoDataElement?.let {
                    card_absolute_position = it.card_position
                    total_cards_count = it.card_total_in_section
                    // The content ID is normalised to "Unknown" here, but the episode, live and
                    // other branches below reassign the raw bcid. The "NA" check further down then
                    // catches an empty value. So with bcid "" an episode sends "NA", while a
                    // series sends "Unknown".
                    mContentId = it.bcid ?: "Unknown"
                    if (mContentId.isEmpty())
                        mContentId = "Unknown"

                    // The section is derived from the element only when the caller passed exactly
                    // "Unknown"; any other value is kept, even an empty one.
                    if(section == "Unknown") {
                        mSection = getSection(it)
                    }
                    mMediaAccessLevel = getPermissionLevel(it)

                    // A non-empty play_list_name on the element takes precedence over the
                    // argument.
                    mPlaylistName = if(!it.play_list_name.isNullOrEmpty())
                        it.play_list_name
                    else
                        play_list_name

                    // The series level starts equal to the media level, and the branches below
                    // adjust one or both.
                    mSeriesAccessLevel = mMediaAccessLevel

                    if (it.is_episode) {
                        mCardTitle = it.name
                        mCardType = Events.SCREEN_TYPE_VIDEO
                        mContentId = it.bcid

                        // An episode card replaces the screen name with the episode name unless
                        // the caller's screen is SCREEN_NAME_HOME.
                        mScreenName = if(screen_name != SCREEN_NAME_HOME){
                            it.name
                        }else
                            screen_name

                        mSeriesAccessLevel = mMediaAccessLevel
                    } else if (it.isSeries && !it.is_episode) {
                        // A series card sets the media level to "NA" but keeps the element's level
                        // as the series level, which was set a few lines above.
                        mCardTitle = it.series_name
                        mCardType = Events.SCREEN_TYPE_SERIES
                        mMediaAccessLevel = "NA"

                        mScreenName = it.series_name
                    }
                    else if (it.is_live && !it.is_episode) {
                        // A live card that is not a series or episode reports "Free" for both
                        // levels, whatever its permission_level is.
                        mCardTitle = it.name
                        mCardType = Events.SCREEN_TYPE_VIDEO
                        mContentId = it.bcid

                        mMediaAccessLevel = "Free"
                        mSeriesAccessLevel = "Free"
                    }else {
                        // Any other element reports "NA" for both access levels.
                        mCardTitle = it.name
                        mCardType = Events.SCREEN_TYPE_VIDEO
                        mContentId = it.bcid

                        mMediaAccessLevel = "NA"
                        mSeriesAccessLevel = "NA"
                    }

                    // Set from is_available as 1 or 0. Without an element it stays 0.
                    user_has_permission_flag = if (it.is_available)
                        1
                    else
                        0
                }
                // Same player-screen rule as setFirebaseScreenName: with no element, both levels
                // are "Free".
                if (videoDataElement == null && screen_type == "player") {
                    mMediaAccessLevel = "Free"
                    mSeriesAccessLevel = "Free"
                }

                val params = Bundle()

                // Screen type and event_id are left out when they are null or empty.
                if (!screen_type.isNullOrEmpty()) {
                    params.putString(Param.SCREEN_TYPE, screen_type)
                }

                if(event_id.isNotEmpty()) {
                    params.putString(Param.EVENT_ID, event_id)
                }

                if(mContentId.isNullOrEmpty())
                    mContentId = "NA"

                // Unlike setFirebaseScreenName, the section is written even when it is empty.
                params.putString(Param.SECTION, mSection)

                params.putString(Param.CBN_SCREEN_NAME, mScreenName)

                params.putString(Param.SERIES_ACCESS_LEVEL, mSeriesAccessLevel)

                params.putString(Param.MEDIA_ACCESS_LEVEL, mMediaAccessLevel)

                params.putString(Param.PLAYLIST_NAME, mPlaylistName)
                // SLIDER_SECTION_TYPE and SERIES_HEADER_SECTION_TYPE both send "slider", so the
                // event cannot tell them apart.
                params.putString(Param.CARD_SECTION_TYPE, card_section_type.sectionType)
                params.putString(Param.CARD_TITLE, mCardTitle)
                params.putString(Param.CARD_TYPE, mCardType)
                params.putString(Param.MEDIA_CONTENT_ID, mContentId)

                //Position and section size come from the VideoDataElement, 0 without one
                params.putInt(
                    Param.CARD_POSITION,
                    card_absolute_position
                )
                params.putInt(
                    Param.CARD_TOTAL_IN_SECTION,
                    total_cards_count
                )

                params.putString(Param.CARD_PROMOTED_FLAG, card_promoted_flag)

                params.putString(
                    Param.CBN_EVENT_UNIQUE_ID,
                    UUID.randomUUID().toString().uppercase()
                )

                params.putInt(Param.USER_HAS_PERMISSION_FLAG, user_has_permission_flag)

                callFirebaseEvent(context, params, Event.MEDIA_CARD_SELECTED)
            }catch (e:Exception) {
                Log.e("Analytics Exception",Event.MEDIA_CARD_SELECTED)
            }

        }

        /**
         * Copies the CTAMetadata fields as they are, with no "Unknown" substitution. click_url is
         * added only when it is non-empty.
         */
        fun onTrackCTAEvent(context: Context, metadata: CTAMetadata) {

            val params = Bundle()

            params.putString(Param.CTA_TEXT,metadata.cta_text)
            params.putString(Param.CTA_STYLE,metadata.cta_style)
            params.putString(Param.SCREEN_TYPE,metadata.screen_type)
            params.putString(Param.SECTION,metadata.section)
            params.putString(Param.CBN_SCREEN_NAME,metadata.screen_name)
            if(!metadata.click_url.isNullOrEmpty()){
                params.putString(Param.CLICK_URL,metadata.click_url)
            }
            params.putString(Param.CBN_EVENT_UNIQUE_ID,UUID.randomUUID().toString().uppercase())

            callFirebaseEvent(context, params, Event.CTA_SELECTED)
        }

        /**
         * Only getInstance calls this. Callers use getInstance so that the instance is cached.
         */
        private fun getFirebaseInstance(context: Context): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(context)
        }


        /**
         * Runs before every logged event through callFirebaseEvent. On each call it re-sets login
         * status, app name, platform, store, version, build number, user ID, device model and
         * device type.
         */
        fun setAppUserProperties(context: Context) {
            val LOGIN_STATUS_KEY = "login_status"
            val APP_NAME_KEY = "cbn_app_name"
            val APP_PLATFORM_KEY = "cbn_platform"
            val APP_STORE_PLATFORM_KEY = "app_store_platform"
            val APP_VERSION_KEY = "cbn_app_version"
            val APP_BUILD_NUMBER_KEY = "cbn_app_build_number"
            val APP_DEVICE_TYPE_KEY = "cbn_device_type"
            val DEVICE_MODEL_KEY = "cbn_device_model"

            val user = AuthUtil.getUser(context)


            var loginStatus = "not_logged_in"

            // Status is "logged_in" only when AuthUtil returns a user with a non-empty contactID.
            if (user != null && !user.contactID.isNullOrEmpty()) {
                loginStatus = "logged_in"
            }

            getInstance(context).setUserProperty(LOGIN_STATUS_KEY, loginStatus)

            getInstance(context).setUserProperty(APP_NAME_KEY, "CBN family")
            getInstance(context).setUserProperty(APP_PLATFORM_KEY, "tv")

            // The store label depends only on the CBNFamily.PLATFORM_IS_FIRE_TV flag.
            val appStorePlatform = if (CBNFamily.PLATFORM_IS_FIRE_TV)
                "Amazon"
            else
                "Google"

            getInstance(context).setUserProperty(APP_STORE_PLATFORM_KEY, appStorePlatform)
            // cbn_app_version comes from GeneralUtil.getVersionNumber, while cbn_app_build_number
            // is the versionCode text from getAppVersionNumber.
            val versionNumber = getAppVersionNumber(context)
            getInstance(context).setUserProperty(APP_VERSION_KEY, GeneralUtil.getVersionNumber(context))
            getInstance(context).setUserProperty(APP_BUILD_NUMBER_KEY, versionNumber)

            // The user ID comes from MyCBNUser, a different source from the AuthUtil user that
            // decides login status. It is set only when contactID is non-null, and this method
            // never clears it.
            val currentUser = MyCBNUser.getCurrentUser()
            if (currentUser != null && currentUser.contactID != null) {
                getInstance(context).setUserId(currentUser.contactID)
            }

            try {
                // Build.DEVICE is the device design name. A failure here is logged and does not
                // stop the device type from being set next.
                val deviceName = Build.DEVICE
                getInstance(context).setUserProperty(DEVICE_MODEL_KEY, deviceName)
            } catch (e: Exception) {
                Log.e("cbn_device_model excep", e.toString())
            }

            getInstance(context).setUserProperty(APP_DEVICE_TYPE_KEY, "tv")
        }

        /**
         * Returns the package's versionCode as decimal text, so 42 becomes "42". If the package
         * lookup throws, it logs the error and returns VALS.UNKNOWN.
         */
        fun getAppVersionNumber(context: Context): String {
            try {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                val versionName = packageInfo.versionName
                val versionCode = packageInfo.versionCode
                return versionCode.toString()
            } catch (e: Exception) {
                Log.e("Version Code Excep", e.toString())
                return VALS.UNKNOWN
            }

        }

        /**
         * method is sent exactly as given, with no empty check.
         */
        fun onLogin(context: Context, method: String) {
            val params = Bundle()

            params.putString(Param.CBN_EVENT_UNIQUE_ID, UUID.randomUUID().toString().uppercase())
            params.putString(Param.METHOD, method)

            callFirebaseEvent(context, params, Event.LOGIN)
        }


        /**
         * Uses double-checked locking. The fast path reads the volatile field without a lock, and
         * the second check inside synchronized makes racing threads store only one instance. Only
         * the context from the first successful call is used; later contexts are ignored once the
         * instance exists.
         */
        fun getInstance(context: Context): FirebaseAnalytics {
            return firebaseAnalytics ?: synchronized(this) {
                firebaseAnalytics ?: getFirebaseInstance(context).also {
                    firebaseAnalytics = it
                }
            }
        }

        // Refreshes the user properties, then logs the event
        internal fun callFirebaseEvent(context: Context, params: Bundle, eventName: String) {
            // Every logging method in this class funnels through here, so each event triggers a
            // full user-property refresh, including a package manager lookup.
            Events.setAppUserProperties(context)
            getInstance(context).logEvent(eventName, params)
            printParams(params, eventName)
        }

        private fun printParams(bundle: Bundle, eventName: String) {
        }

    }

    /**
     * sectionType is the text sent as card_section_type. Two constants share "slider".
     */
    enum class CARD_SECTION_TYPE_ENUM(val sectionType: String) {
        HUB_BUTTON_SECTION_TYPE("hub button"),
        SLIDER_SECTION_TYPE("slider"),
        PLAYLIST_SECTION_TYPE("playlist"),
        SERIES_HEADER_SECTION_TYPE("slider"),
        CAROUSEL_SECTION_TYPE("carousel"),
        SEARCH_SECTION_TYPE("search result")
    }

    /**
     * Event names passed to logEvent. The video event names and "screen_view" are literals inside
     * their methods instead.
     */
    object Event {
        const val SEARCH = "search"
        const val VIEW_SEARCH_RESULTS = "view_search_results"
        const val SEARCH_RESULTS_SELECTED = "search_results_selected"
        const val SEARCH_RESULTS_PAGE_NUMBER_SELECTED = "search_results_page_number_selected"
        const val CTA_SELECTED = "cta_selected"
        const val MEDIA_CARD_SELECTED = "media_card_selected"
        const val LOGIN = "login"
    }

    /**
     * Bundle keys shared by all trackers. Video events also use a few literal keys written
     * directly in onTrackVideoEvent.
     */
    object Param {
        const val SCREEN_NAME = "screen_name"
        const val CBN_SCREEN_NAME = "cbn_screen_name"
        const val SEARCH_TERM = "search_term"
        const val SEARCH_TYPE = "search_type"
        const val SEARCH_LOCATION = "search_location"

        const val CTA_TEXT = "cta_text"
        const val CTA_STYLE = "cta_style"
        const val SCREEN_TYPE = "screen_type"
        const val SECTION = "section"
        const val CLICK_URL = "click_url"
        const val CBN_EVENT_UNIQUE_ID = "cbn_event_unique_id"

        const val EVENT_ID = "event_id"
        const val SERIES_ACCESS_LEVEL = "access_level_series"
        const val MEDIA_ACCESS_LEVEL = "access_level_media"
        const val PLAYLIST_NAME = "play_list_name"
        const val CARD_TITLE = "card_title"
        const val CARD_POSITION = "card_position"
        const val CARD_TOTAL_IN_SECTION = "card_total_in_section"
        const val CARD_PROMOTED_FLAG = "card_promoted_flag"

        const val USER_HAS_PERMISSION_FLAG = "user_has_permission_flag"

        const val RESULT_TITLE = "result_title"
        const val RESULT_POSITION = "result_position"
        const val CONTENT_TYPE = "content_type"
        const val CONTENT_TOPIC = "cbn_topic"
        const val CONTENT_BRAND = "cbn_brand"
        const val TITLE_DESCRIPTOR = "title_descriptor"
        const val TYPE_DESCRIPTOR = "type_descriptor"
        const val PAGE_NUMBER = "page_number"
        const val METHOD = "method"

        const val CARD_TYPE = "card_type"
        const val CARD_SECTION_TYPE = "card_section_type"
        const val CONTENT_KEYWORDS = "content_keywords"
        const val MOT = "MOT"
        const val UTM_CAMPAIGN = "utm_campaign"
        const val UTM_MEDIUM = "utm_medium"
        const val UTM_SOURCE = "utm_source"
        const val UTM_CONTENT = "utm_content"
        const val UTM_TERM = "utm_term"

        const val MEDIA_SERIES = "media_series"
        const val MEDIA_CHANNEL = "media_channel"
        const val MEDIA_TITLE = "media_title"
        const val MEDIA_CONTENT_ID = "media_content_id"
        const val MEDIA_LENGTH = "media_length"
        const val MEDIA_TYPE = "media_type"
        const val MEDIA_SEASON = "media_season"
        const val MEDIA_EPISODE_NUMBER = "media_episode_number"
        const val VIDEO_TYPE = "video_type"
        const val VIDEO_CATEGORY = "video_category"
        /**
         * Holds whole seconds as an Int, as computed in setDefaultVideoData.
         */
        const val EVENT_TIMESTAMP = "event_timestamp"

    }

    /**
     * VALS.UNKNOWN is the fallback returned by checkStringIfEmpty and getAppVersionNumber.
     */
    object VALS {

        const val UNKNOWN = "Unknown"
    }
}

/*
 * Gathers app analytics for Firebase: a lazily created FirebaseAnalytics singleton backs the user
 * ID and user-property setters, and the other helpers turn screens, clicks and video playback
 * state into Bundles of string, int, long and double parameters. Events reach logEvent through
 * callFirebaseEvent, which first stamps the Bundle with date fields from addDateFields. The video
 * trackers read the ExoPlayerAdapter for duration and play time and read the data elements for IDs
 * and titles. They shorten long text and replace empty values with VALS.UNKNOWN. addQuartileData
 * keeps a quartile date in preferences between calls, so it can tell whether playback is still in
 * the same quartile.
 */
package com.melmetor.tv.app.android.christian.Utils

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.melmetor.tv.app.android.christian.CBNFamily
import com.melmetor.tv.app.android.christian.DataStore.EPGDataElement
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement
import com.melmetor.tv.app.android.christian.DataStore.Path
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.TimeZone

/**
 * Holds no instance state; all behavior lives in the companion object and in the VALS constants.
 */
class FirebaseAnalyticUtil {

    companion object {
        @Volatile
        private var firebaseAnalytic: FirebaseAnalytics? = null

        /**
         * Double-checked locking. The fast path returns the cached instance without locking. The
         * second check inside synchronized stops two threads that both saw null from each creating
         * and storing an instance.
         */
        fun getInstance(context: Context): FirebaseAnalytics =
            firebaseAnalytic ?: synchronized(this) {
                firebaseAnalytic ?: getFirebaseInstance(context).also { firebaseAnalytic = it }
            }

        /**
         * Wraps FirebaseAnalytics.getInstance and is called only from inside the lock in
         * getInstance.
         */
        private fun getFirebaseInstance(context:Context): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(context)
        }

        /**
         * Sets the Firebase user ID from userID exactly as given; addUserInfo sets it from the
         * contact ID instead.
         */
        fun setAnalyticsUserID(context:Context, userID:String){
            var analytic = getInstance(context)
            analytic.setUserId(userID)
        }

        /**
         * Sets one user property on the shared instance; the key and value are sent as given, with
         * no truncation and no Unknown fallback.
         */
        fun setFirebaseUserProperty(context: Context, propertyKey: String, propertyValue: String) {
            var analytic = getInstance(context)
            analytic.setUserProperty(propertyKey, propertyValue)
        }

        /**
         * Reads the stored user and pushes its contact ID and usage ages to Firebase. A step whose
         * lookup returns null sets nothing for that property.
         */
        fun addUserInfo(context: Context) {
            var user: MyCBNUser?
            user = AuthUtil.getUser(context)
            val cbnContact = user?.contactID
            // isContact is "1" only for a non-null, non-blank contact ID; a null user and a blank
            // ID both give "0".
            val isContact: String = if (cbnContact != null && !cbnContact.isNullOrBlank()) "1" else "0"
            // The user ID is set only for a real contact ID, so a blank ID does not replace one
            // set earlier in this call path.
            if (cbnContact != null && !cbnContact.isNullOrBlank()) {
                getInstance(context).setUserId(cbnContact)
            }

            val daysSince = TimeUtil.getDaysSinceInstall(context)
            if (daysSince != null) {
                getInstance(context).setUserProperty("daysSinceFirstUse", daysSince)
            }

            val daysSinceLastUse = GeneralUtil.getDaysSinceLastOpened(context)
            if (daysSinceLastUse != null) {
                getInstance(context).setUserProperty("daysSinceLastUse", daysSinceLastUse)
            }


            // Written on every call, unlike the two day counts, so the flag follows the current
            // user.
            getInstance(context).setUserProperty("cbnContact", isContact)

            val ver = GeneralUtil.getVersionNumber(context)

            val isFireTv = CBNFamily.PLATFORM_IS_FIRE_TV
        }

        /**
         * Parameter names used by addDateFields. They are var, so reassigning one changes that key
         * on every event logged afterward.
         */
        var CBN_MINUTE_OF_DAY: String = "minuteOfDay"
        var CBN_HOUR_OF_DAY: String = "hourOfDay"
        var CBN_DAY_OF_WEEK: String = "dayOfWeek"
        var CBN_DAY_OF_YEAR: String = "dayOfYear"
        var CBN_YEAR: String = "year"
        var CBN_WEEKEND: String = "Weekend"

        /**
         * Normalizes the screen parameters into a Bundle. Each non-null section or page value is
         * cut to at most 100 characters, and an empty one becomes VALS.UNKNOWN. A null value
         * leaves its key out.
         */
        fun setFirebaseScreenName(context: Context,
                              screenName: String?, siteSection: String?,
                              pageName: String?, subSection1: String?,
                              subSection2: String?, subSection3: String?,
                              videoName: String?, playerPage: Boolean) {
            val staticInfo = Bundle()
            var var_name: String?
            //sections param
            var_name = siteSection
            if ( siteSection != null ) {
                // A 100-character value passes unchanged, since substring(0, 100) of it is the
                // whole string; a 150-character value comes out as its first 100.
                if ( var_name!!.length > 99) {
                    var_name = var_name.substring(0, 100)
                }
                // An empty string becomes VALS.UNKNOWN, so a parameter that is present but empty
                // is still reported.
                var_name = var_name!!.ifEmpty { VALS.UNKNOWN }
                staticInfo.putString("siteSections", var_name!!)
            }

            //sub section param
            var_name = subSection1
            // Same cut and fallback as siteSections, stored under subSection.
            if ( subSection1 != null ) {
                if ( var_name!!.length > 99) {
                    var_name = var_name.substring(0, 100)
                }
                var_name = var_name!!.ifEmpty { VALS.UNKNOWN }
                staticInfo.putString("subSection", var_name!!)
            }

            //sub section param
            var_name = subSection2
            // Same cut and fallback, stored under subSection2.
            if ( subSection2 != null ) {
                if ( var_name!!.length > 99) {
                    var_name = var_name.substring(0, 100)
                }
                var_name = var_name!!.ifEmpty { VALS.UNKNOWN }
                staticInfo.putString("subSection2", var_name!!)
            }

            //sub section param
            var_name = subSection3
            // Same cut and fallback, stored under subSection3.
            if ( subSection3 != null ) {
                if ( var_name!!.length > 99) {
                    var_name = var_name.substring(0, 100)
                }
                var_name = var_name!!.ifEmpty { VALS.UNKNOWN }
                staticInfo.putString("subSection3", var_name!!)
            }

            //Pages Param
            var_name = pageName
            // Same cut and fallback, stored under pages.
            if ( pageName != null ) {
                if (var_name!!.length > 99) {
                    var_name = var_name.substring(0, 100)
                }
                var_name = var_name!!.ifEmpty { VALS.UNKNOWN }
                staticInfo.putString("pages", var_name!!)
            }

            // content_type is "video" when playerPage is true and "page" otherwise; neither is
            // empty, so the ifEmpty fallback below cannot fire.
            var contentType = "page"

            if ( playerPage ) {
                contentType = "video"
            }
            contentType = contentType.ifEmpty { VALS.UNKNOWN }
            staticInfo.putString("content_type", contentType)

        }

        /**
         * Takes the page section from a Path built on the element; a siteSection of "/" overrides
         * it with "Home". Any exception from Path is caught and logged under the "Main Analytic
         * Excep" tag.
         */
        fun sendMainPageAnalytic(videoDataElement: VideoDataElement, context: Context, siteSection:String) {
            try {
                //Get Analytics Path
                var path = Path(videoDataElement)

                //Page Section
                var pageSection:String?
                pageSection = path.section()
                // A plain string comparison, so only exactly "/" counts as the home page.
                if (siteSection.equals("/")) {
                    pageSection = "Home"
                }

                //Pages
                var pagesStr = path.upLevel()?.section()

                var pageSectionLength = pageSection?.length

            } catch (ex: Exception) {
                Log.e("Main Analytic Excep", ex.toString())
            }
        }

        /**
         * Takes the live-screen values from the element's absolute path, second type entry and
         * name. Exceptions are logged rather than thrown, including the one raised when type has
         * fewer than two entries.
         */
        fun sendLiveScreenAnalytic(videoDataElement: VideoDataElement, context: Context, playerPage: Boolean) {
            try {
                //Get Analytics Path
                var path = Path(videoDataElement)

                var pageSection = path.getAbsolutePath()

                var pagesMain = path.getAbsolutePath()
                var pages = path.getAbsolutePath()

                var subSection1 = videoDataElement.type[1]

                // The name is taken only when it is both non-null and non-empty.
                if (videoDataElement.name != null && videoDataElement.name.isNotEmpty()) {
                    var videoName = videoDataElement.name
                }

            } catch (ex: Exception) {
                Log.e("Analyic Exception", ex.toString())
            }
        }

        /**
         * Collects the absolute path, series, section and season for a loaded screen, and logs any
         * exception instead of throwing it.
         */
        fun sendLoadScreenAnalytic(videoDataElement: VideoDataElement, context: Context,  playerPage: Boolean) {
            try {
                //Get Analytics Path
                var path = Path(videoDataElement)
                var pageSection = path.getAbsolutePath()
                var pagesMain = path.getAbsolutePath()
                val pages = path.getAbsolutePath()
                var seriesName = path.series()
                var sectionName = path.section()
                var seasonName: String? = path.season()
                // When the path has no season, or an empty one, the video ID is used instead.
                if (seasonName.isNullOrEmpty()) {
                    seasonName = path.videoId()
                }
                if (videoDataElement.name != null && videoDataElement.name.isNotEmpty()) {
                    var videoName = videoDataElement.name
                }
            } catch (ex: Exception) {
                Log.e("Analyic Exception", ex.toString())
            }
        }

        /**
         * Builds fixed Search parameters plus the typed term. All four labels are constants, so
         * each isNotEmpty check below passes.
         */
        fun setFirebaseSearchScreenName(context: Context, searchTerm:String?) {
        try {

            var searchSiteSection   = "Search"
            var searchPage          = "Search"
            var searchSubSection    = "Search"
            var searchPageType      = "page"

            var searchTermVar = searchTerm
            // Terms over 70 characters are cut to the first 70; for example, a 90-character term
            // keeps characters 0 to 69.
            if (searchTermVar != null && searchTermVar!!.length > 70) {
                searchTermVar = searchTermVar.substring(0, 70)
            }

            val params = Bundle()
            if (searchSiteSection.isNotEmpty()) {
                params.putString("siteSections", searchSiteSection)
            }

            if (searchSubSection.isNotEmpty()) {
                params.putString("subSection", searchSubSection)
            }

            if (searchPage.isNotEmpty()) {
                params.putString("pages", searchPage)
            }

            // Bundle.putString replaces an existing key, so this second siteSections write
            // overwrites the first with searchSubSection. Both hold "Search", so the value stays
            // the same.
            if (searchSubSection.isNotEmpty()) {
                params.putString("siteSections", searchSubSection)
            }

            if (searchPageType.isNotEmpty()) {
                params.putString("content_type", searchPageType)
            }

            // The null check uses the original searchTerm and the value uses the truncated copy;
            // an empty term adds no search_term key.
            if (searchTerm != null && searchTermVar!!.isNotEmpty()) {
                params.putString("search_term", searchTermVar)
            }

        } catch (ex: Exception) {
            Log.e("Search Analytic Excep", ex.toString())
        }
    }

        /**
         * Puts variable_param under param_Name unless it is empty. For the login and sign_up
         * events, the same value is also stored under method.
         */
        fun setFirebaseValue(context: Context, event_Name: String,
                         param_Name: String, variable_param: String) {
            //Set Bundle
            val params = Bundle()
            if (variable_param.isNotEmpty()) {
                params.putString(param_Name, variable_param)
            }
            if (event_Name in arrayOf("login", "sign_up")) {
                if (variable_param.isNotEmpty()) {
                    params.putString("method", variable_param)
                }
            }
        }

        /**
         * Logs navigationClick with content_type Title. Unlike setFirebaseIconClick, the item and
         * category go in as given, even when empty.
         */
        fun navigationTitleClick(context: Context, variable_clickedItem:String, variable_ItemCategory: String) {
            val params = Bundle()
            params.putString("content_type", "Title")
            params.putString(VALS.ITEM_NAME, variable_clickedItem)

            params.putString("item_category", variable_ItemCategory)
            callFirebaseEvent(context, params, "navigationClick")
        }

        /**
         * Logs navigationClick with content_type Icon. An empty item name or category, or a null
         * or empty title, is replaced with VALS.UNKNOWN, so all three keys are always present.
         */
        fun setFirebaseIconClick(context: Context, variable_clickedItem:String, variable_ItemCategory: String, item_title:String?) {

            //Set Bundle
            val params = Bundle()
            params.putString("content_type", "Icon")
            if ( variable_clickedItem.isNotEmpty() ) {
                params.putString(VALS.ITEM_NAME, variable_clickedItem)
            } else {
                params.putString(VALS.ITEM_NAME, VALS.UNKNOWN)
            }
            if ( variable_ItemCategory.isNotEmpty() ) {
                params.putString("item_category", variable_ItemCategory)
            } else {
                params.putString("item_category", VALS.UNKNOWN)
            }
            if (! item_title.isNullOrEmpty()) {
                params.putString("item_title", item_title)
            } else {
                params.putString("item_title", VALS.UNKNOWN)
            }

            callFirebaseEvent(context, params, "navigationClick")
        }

        /**
         * Logs navigationMenuClick with content_type Menu and the item and category as given.
         */
        fun setFirebaseMenuItemClickClick(context: Context, variable_clickedItem:String, variable_ItemCategory: String) {
            val params = Bundle()
            params.putString("content_type", "Menu")

            params.putString(VALS.ITEM_NAME, variable_clickedItem)
            params.putString("item_category", variable_ItemCategory)
            callFirebaseEvent(context, params, "navigationMenuClick")
        }

        /**
         * The only call to logEvent in this file. Date fields are added to the caller's own Bundle
         * first, so that Bundle is changed in place and each event sent here carries the same time
         * keys.
         */
        fun callFirebaseEvent(context: Context, params: Bundle, event_Name: String) {
            addDateFields(params)
            getInstance(context).logEvent(event_Name, params)
        }

        /**
         * Stamps a Bundle with time-of-day and calendar values from TimeUtil, each falling back to
         * VALS.UNKNOWN when null or empty. It also adds currentTime as epoch milliseconds and a
         * timezone string. Keys the caller wrote earlier under the same names are overwritten.
         */
        private fun addDateFields(params: Bundle) {
            var dateField : String?

            dateField = TimeUtil.getMinutesEastern()
            if (! dateField.isNullOrEmpty()) {
                params.putString(CBN_MINUTE_OF_DAY, dateField)
            } else {
                params.putString(CBN_MINUTE_OF_DAY, VALS.UNKNOWN)
            }

            // Same fallback pattern as the minute field, under the hour key.
            dateField = TimeUtil.getHourEST()
            if (! dateField.isNullOrEmpty()) {
                params.putString(CBN_HOUR_OF_DAY, dateField)
            } else {
                params.putString(CBN_HOUR_OF_DAY, VALS.UNKNOWN)
            }

            dateField = TimeUtil.getDayOfWeekEastern()
            if (! dateField.isNullOrEmpty()) {
                params.putString(CBN_DAY_OF_WEEK, dateField)
            } else {
                params.putString(CBN_DAY_OF_WEEK, VALS.UNKNOWN)
            }

            dateField = TimeUtil.getDayOfYearEastern()
            if (! dateField.isNullOrEmpty()) {
                params.putString(CBN_DAY_OF_YEAR, dateField)
            } else {
                params.putString(CBN_DAY_OF_YEAR, VALS.UNKNOWN)
            }

            // The weekday-or-weekend value goes under the Weekend key, with the same Unknown
            // fallback.
            dateField = TimeUtil.weekdayOrWeekend()
            if (! dateField.isNullOrEmpty()) {
                params.putString(CBN_WEEKEND, dateField)
            } else {
                params.putString(CBN_WEEKEND, VALS.UNKNOWN)
            }

            // Stored with putLong, the only numeric value added here, so it stays a number rather
            // than a string.
            params.putLong("currentTime", System.currentTimeMillis())

            dateField = TimeUtil.getTimeZoneUTC()
            if (! dateField.isNullOrEmpty()) {
                params.putString("timezone", dateField)
            } else {
                params.putString("timezone", VALS.UNKNOWN)
            }

        }

        /**
         * Builds a video Bundle only when both the player adapter and the context are present;
         * otherwise it does nothing. Date fields go in first, then element data and player
         * timings, then fixed media fields, and each text value is cut and given a VALS.UNKNOWN
         * fallback. Exceptions are caught and dropped without logging.
         */
        fun trackVideo(context: Context?,
                   eventName:String, interactionTypeParam:String,
                   progressPercentage:String?, error:String?,
                   uniquePlays:Int,
                   exoPlayerAdapter : ExoPlayerAdapter?,
                   videoDataElement:VideoDataElement? = null,
                   isLive:Boolean) {

            if (exoPlayerAdapter != null) {
                if (context != null) {

                    try {
                        val params = Bundle()

                        ////Date
                        addDateFields(params)

                        //************** Video Info
                        var brightcoveID        = ""
                        var title               = ""
                        var seasonTitle         = ""
                        var show_title          = ""
                        var timeStr             = ""
                        var keywords            = ""
                        var videoID             = ""

                        // Without a videoDataElement, the keywords, mediaLength and playTime keys
                        // are left out. The ID, title and series stay empty and later become
                        // VALS.UNKNOWN.
                        videoDataElement?.let {
                            brightcoveID         = it.bcid
                            title                = it.name ?: ""
                            show_title           = it.series_name ?: ""

                            if ( it.keywords != null ) {
                                if ( it.keywords.size > 0 ) {
                                    // Keywords are joined with commas. Over 99 characters they are
                                    // cut to 98, so 120 characters become 98 while exactly 99 stay
                                    // whole.
                                    keywords = it.keywords.joinToString(",")
                                    if ( keywords!!.length > 99 ) {
                                        keywords = keywords!!.substring(0,98)
                                    }
                                    keywords = keywords.ifEmpty { VALS.UNKNOWN }

                                    params.putString("keywords", keywords!!)
                                }
                            }

                            // Duration is reported only when isLive is false; live playback gets
                            // no mediaLength key.
                            if (!isLive) {
                                params.putString("mediaLength", exoPlayerAdapter.getDuration().toString())
                            }

                            // getPlayTime is converted to Double for putDouble, so playTime is
                            // numeric while mediaLength is a string.
                            params.putDouble("playTime", exoPlayerAdapter.getPlayTime().toDouble())
                        }

                        //Check to see if progress param is set
                        val progressPercentVar = progressPercentage

                        // A null progressPercentage is reported as VALS.UNKNOWN, so the key is
                        // always present.
                        progressPercentVar?.let {
                            params.putString("progressPercent", it!!)
                        } ?: run {
                            params.putString("progressPercent", VALS.UNKNOWN)
                        }

                        //************** Append Video Info
                        params.putInt("uniquePlays", uniquePlays)

                        // The bcid value is sent under both videoId and mediaContentId, or
                        // VALS.UNKNOWN when it is empty.
                        videoID         = brightcoveID
                        videoID       = videoID.ifEmpty { VALS.UNKNOWN }

                        params.putString("videoId", videoID)
                        params.putString("mediaContentId", videoID)

                        // Titles of 99 characters or more are cut to their first 98.
                        if ( title!!.length > 98 ) {
                            title          = title.substring(0,98)
                        }
                        title = title.ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaName", title)

                        // This always yields VALS.UNKNOWN, so mediaChannel is fixed in this
                        // method.
                        seasonTitle = "".ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaChannel", seasonTitle)

                        // mediaType is LIVE or VOD depending on isLive; the fallback cannot
                        // trigger.
                        timeStr    = (if (isLive) "LIVE" else "VOD").ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaType", timeStr)

                        params.putString("contentPlayerName", "Android Exoplayer")

                        show_title         = show_title.ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaSeries", show_title)

                        // seasonTitle is reused as scratch space for interactionType and then
                        // showName. showName repeats the series value already normalized above.
                        seasonTitle         = interactionTypeParam.ifEmpty { VALS.UNKNOWN }
                        params.putString("interactionType", seasonTitle)

                        seasonTitle         = show_title.ifEmpty { VALS.UNKNOWN }
                        params.putString("showName", seasonTitle)

                    } catch (ex: Exception) {

                    }

                }
            }
        }

        /**
         * Live-channel version of trackVideo. The channel supplies the ID and title, and the EPG
         * entry, when present with a title, supplies both the show and episode names. It runs only
         * with a non-null adapter and context, and drops any exception.
         */
        fun trackLiveVideo(context: Context?,
                  eventName:String, interactionTypeParam:String,
                  progressPercentage:String?, error:String?,
                  uniquePlays:Int,
                  exoPlayerAdapter : ExoPlayerAdapter?,
                  ePGDataElement:EPGDataElement? = null,
                  liveChannelElement:LiveChannelElement? = null) {

            if (exoPlayerAdapter != null) {
                if (context != null) {

                    try {
                        val params = Bundle()

                        ////Date
                        addDateFields(params)

                        //************** Video Info
                        var brightcoveID        = ""
                        var title               = ""
                        var seasonTitle         = ""
                        var episodeTitle        = ""
                        var show_title          = ""
                        var timeStr             = ""
                        var keywords            = ""
                        var videoID             = ""

                        // Without a channel element, only date fields, uniquePlays and Unknown or
                        // fixed values are added.
                        liveChannelElement?.let {
                            brightcoveID         = it.brightcove_id
                            title                = it.title
                            // Keywords are always the literal "Unknown" for channels.
                            keywords             = "Unknown"

                            params.putString("keywords", keywords)
                            params.putString("mediaLength", exoPlayerAdapter.getDuration().toString())

                            // Show and episode names share the EPG title. A missing EPG entry or
                            // title leaves both empty, so they later become VALS.UNKNOWN.
                            show_title         = if ( ePGDataElement == null || ePGDataElement.title.isNullOrEmpty() ) "" else ePGDataElement.title
                            episodeTitle       = if ( ePGDataElement == null || ePGDataElement.title.isNullOrEmpty() ) "" else ePGDataElement.title

                            // Each of the three texts is cut to 98 characters once it passes 98.
                            if ( show_title.length > 98 ) {
                                show_title          = show_title.substring(0,98)
                            }
                            if ( title.length > 98 ) {
                                title          = title.substring(0,98)
                            }
                            if ( episodeTitle.length > 98 ) {
                                episodeTitle          = episodeTitle.substring(0,98)
                            }

                            params.putDouble("playTime", exoPlayerAdapter.getPlayTime().toDouble())
                        }

                        //************** Append Video Info
                        params.putInt("uniquePlays", uniquePlays)

                        videoID         = brightcoveID
                        videoID       = videoID.ifEmpty { VALS.UNKNOWN }

                        params.putString("videoId", videoID)

                        if ( episodeTitle.length > 98 ) {
                            episodeTitle          = episodeTitle.substring(0,98)
                        }
                        episodeTitle = if ( episodeTitle.isNullOrEmpty() ) VALS.UNKNOWN else episodeTitle
                        params.putString("mediaName", episodeTitle)

                        // The channel title goes to mediaChannel, while the EPG title went to
                        // mediaName above.
                        title = if ( title.isNullOrEmpty() ) VALS.UNKNOWN else title
                        params.putString("mediaChannel", title)

                        timeStr    = "LIVE".ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaType", timeStr)

                        params.putString("contentPlayerName", "Android Exoplayer")

                        // seasonTitle is still empty here, so mediaSeries is always VALS.UNKNOWN
                        // for live channels.
                        params.putString("mediaSeries", seasonTitle.ifEmpty { VALS.UNKNOWN })

                        seasonTitle         = interactionTypeParam.ifEmpty { VALS.UNKNOWN }
                        params.putString("interactionType", seasonTitle)

                        // showName carries the EPG title, or VALS.UNKNOWN without one.
                        show_title         = show_title.ifEmpty { VALS.UNKNOWN }
                        params.putString("showName", show_title)

                    } catch (ex: Exception) {

                    }

                }
            }
        }

        /**
         * Live-event variant built from a VideoDataElement. The element's name goes to
         * mediaChannel, mediaName and showName are always VALS.UNKNOWN, and addQuartileData adds
         * the quartile. Unlike the other trackers, it logs exceptions.
         */
        fun trackLiveEventVideo(context: Context?,
                            eventName:String, interactionTypeParam:String,
                            progressPercentage:String?, error:String?,
                            uniquePlays:Int,
                            exoPlayerAdapter : ExoPlayerAdapter?,
                            videoDataElement:VideoDataElement? = null) {

            if (exoPlayerAdapter != null) {
                if (context != null) {

                    try {
                        val params = Bundle()

                        ////Date
                        addDateFields(params)

                        //************** Video Info
                        var brightcoveID        = ""
                        var title               = ""
                        var show_title          = ""
                        var timeStr             = ""
                        var keywords            = ""
                        var videoID             = ""

                        videoDataElement?.let {
                            brightcoveID         = it.bcid
                            title                = it.name

                            if ( it.keywords != null && it.keywords.size > 0 ) {
                                keywords             = it.keywords.joinToString { "," }
                                if ( keywords!!.length > 99 ) {
                                    keywords = keywords!!.substring(0,98)
                                }
                                keywords = keywords.ifEmpty { VALS.UNKNOWN }
                                params.putString("keywords", keywords!!)
                            }
                            // mediaLength is sent here even though mediaType is LIVE.
                            params.putString("mediaLength", exoPlayerAdapter.getDuration().toString())
                            // Names of 99 characters or more are cut to their first 98.
                            if ( title.length > 98 ) {
                                title          = title.substring(0,98)
                            }
                            show_title           = it.series_name ?: ""

                            // Runs only when an element is present, so the stored quartile date is
                            // updated only on those calls.
                            addQuartileData(context, params)

                            params.putDouble("playTime", exoPlayerAdapter.getPlayTime().toDouble())
                        }

                        //************** Append Video Info
                        params.putInt("uniquePlays", uniquePlays)

                        videoID         = brightcoveID
                        videoID       = videoID.ifEmpty { VALS.UNKNOWN }

                        params.putString("videoId", videoID)

                        // Always VALS.UNKNOWN, so mediaName carries no title for live events.
                        timeStr         = "".ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaName", timeStr)

                        title         = title.ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaChannel", title)

                        timeStr    = "LIVE".ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaType", timeStr)

                        params.putString("contentPlayerName", "Android Exoplayer")

                        show_title         = show_title.ifEmpty { VALS.UNKNOWN }
                        params.putString("mediaSeries", show_title)

                        timeStr         = interactionTypeParam.ifEmpty { VALS.UNKNOWN }
                        params.putString("interactionType", timeStr)

                        timeStr         = "".ifEmpty { VALS.UNKNOWN }
                        params.putString("showName", timeStr)

                    } catch (ex: Exception) {
                        Log.e("Firebase Exception", ex.toString())
                    }

                }
            }
        }

        /**
         * Builds an article Bundle with an empty mediaName, mediaType Article and the caller's
         * content_type, but only when both the player and the context are non-null.
         */
        fun trackContent(context: Context?,
                     eventName:String, content_typeParam:String,
                     simpleExoPlayer: SimpleExoPlayer?,
                     progressPercentage:String?, error:String?) {

            if (simpleExoPlayer != null) {
                if (context != null) {

                    try {
                        val params = Bundle()

                        ////Date
                        addDateFields(params)

                        params.putString("mediaName", "")

                        params.putString("mediaType", "Article")

                        params.putString("content_type", content_typeParam)

                    } catch (ex: Exception) {

                    }

                }
            }
        }

        /**
         * Adds the current quartile under the quartile key and records its date in preferences. It
         * returns true only when the date stored by the previous call equals the current one. For
         * example, a second call within the same quartile gives true, and the first call in a new
         * quartile gives false.
         */
        fun addQuartileData(context: Context, params: Bundle):Boolean {

            val thisQuartile = TimeUtil.getQuartile()
            val quartileTime = TimeUtil.getQuartileTime(thisQuartile)
            val quartileDate: String = TimeUtil.getQuartileDate(thisQuartile)
            // Read before the new date is saved; saving first would make the comparison below
            // always match.
            val previousQuartile = TimeUtil.getLastFB_QuartileTimePref(context)
            var sameQuartile = true

            val tzEastern = TimeZone.getTimeZone("America/New_York")

            // A null or empty quartile time is reported as VALS.UNKNOWN, so the key is always
            // present.
            if (!quartileTime.isNullOrEmpty()) {
                params.putString("quartile", quartileTime)
            } else {
                params.putString("quartile", VALS.UNKNOWN)
            }

            // Saved every time, so the next call compares against this quartile.
            TimeUtil.setFB_LastQuartileTimePref(context, quartileDate)

            // True only when the previously stored quartile matches the current one
            if (previousQuartile != null && previousQuartile.equals(quartileDate)) {
                sameQuartile = true
            } else {
                sameQuartile = false
            }

            return sameQuartile
        }

        private fun printParams(bundle: Bundle,eventName:String) {
        }

    }

    /**
     * String constants for event names, player states and fallbacks. Some share one value, such as
     * LIVE_VIDEO and LIVE_VIDEO_EVENT, or the LIVE_ and VOD_ pause names, so the event name alone
     * cannot tell them apart.
     */
    object VALS {

        const val LIVE_VIDEO            = "liveVideo"
        const val LIVE_VIDEO_EVENT      = "liveVideo"

        const val VIDEO_ON_DEMAND       = "videoOnDemand"

        const val LIVE_VIDEO_PAUSE      = "video_pause"
        const val LIVE_VIDEO_WAITING    = "video_waiting"
        const val LIVE_VIDEO_PLAY       = "video_play"
        const val LIVE_VIDEO_ERROR      = "video_error"
        const val LIVE_VIDEO_ENDED      = "video_ended"
        const val LIVE_VIDEO_PROGRESS   = "video_progress"

        const val VOD_VIDEO_PAUSE       = "video_pause"
        const val VOD_VIDEO_WAITING     = "video_waiting"
        const val VOD__VIDEO_PLAY       = "video_play"
        const val VOD__VIDEO_SEEK       = "video_seek"
        const val VOD_VIDEO_ERROR       = "video_error"
        const val VOD_VIDEO_ENDED       = "video_ended"
        const val VOD_VIDEO_PROGRESS    = "video_progress"


        /**
         * Ad and player lifecycle names are upper case, unlike the lower-case video_ names above.
         */
        const val AD_START              = "AD_START"
        const val AD_SKIP               = "AD_SKIP"
        const val AD_COMPLETE           = "AD_COMPLETE"
        const val AD_BREAK_START        = "AD_BREAK_START"
        const val AD_BREAK_COMPLETE     = "AD_BREAK_COMPLETE"

        const val VIDEO_PROGRESS        = "VIDEO_PROGRESS"
        const val VIDEO_ENDED           = "VIDEO_ENDED"
        const val VIDEO_PAUSE           = "VIDEO_PAUSE"
        const val VIDEO_WAITING         = "VIDEO_WAITING"
        const val VIDEO_STALLED         = "VIDEO_STALLED"
        const val VIDEO_ERROR           = "VIDEO_ERROR"
        const val TRACK_CONTENT_EVENT   = "trackContent"

        /**
         * Event names for data-store load errors and for the stages of HLS error reloading.
         */
        const val DATASTORE_LOAD_ERROR  = "DATASTORE_LOAD_ERROR"
        const val HLS_ERROR_RELOAD = "HLS_ERROR_RELOAD"
        const val HLS_ERROR_RELOAD_INITIALIZED = "HLS_ERROR_RELOAD_INITIALIZED"
        const val HLS_ERROR_RELOAD_CANCELED = "HLS_ERROR_RELOAD_CANCELED"

        /**
         * ITEM_NAME is the key the click helpers use for the clicked item. UNKNOWN is the fallback
         * text used throughout for null or empty values.
         */
        const val ITEM_NAME             = "item_name"
        const val FIRST_OPEN_TIME_PARAM = "first_open_time"
        const val UNKNOWN               = "Unknown"

        const val TABLE_USER_ATTRIBUTE_EMPID   = "_id"
        const val TABLE_USER_ATTRIBUTE_DATA   = "data"
    }

}

/*
 * Holds two LiveData flags that turn true when an event's start time and end time are reached.
 * Each getter re-arms a CountDownTimer for the time left, or posts true at once if that time has
 * already passed. postValue is used, so observers receive the value on the main thread. Pending
 * timers are cancelled when a getter re-arms and in onCleared.
 */
package com.melmetor.tv.app.android.christian.Utils

import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LiveCountdown : ViewModel(){
    private val isLive = MutableLiveData<Boolean>()
    private val eventFinished = MutableLiveData<Boolean>()
    private var liveTimer: CountDownTimer? = null
    private var finishTimer: CountDownTimer? = null

    /**
     * liveTime is in seconds since the epoch, because it is compared with currentTimeMillis
     * divided by 1000.
     */
    fun getIsLive(liveTime: Long): LiveData<Boolean> {
        setTimerForLive(liveTime)
        return isLive
    }

    fun getEventFinished(finishTime: Long): LiveData<Boolean> {
        setTimerForEventFinish(finishTime)
        return eventFinished
    }

    fun setTimerForLive(liveTime: Long) {
        // Cancelling first keeps only one pending start timer, so repeated calls replace the
        // countdown.
        liveTimer?.cancel()
        val currentTimeMiliSec = System.currentTimeMillis()
        // If the clock reads zero or less, nothing is posted and no timer is started.
        if (currentTimeMiliSec > 0) {
            val currentTimeSec = currentTimeMiliSec / 1000
            if (currentTimeSec < liveTime) {
                // For example, with now at 1,000 s and liveTime at 1,060 s this gives a 60,000 ms
                // countdown. The per-second ticks are ignored.
                val timeDifMiliSec = (liveTime - currentTimeSec) * 1000
                val timer = object : CountDownTimer(timeDifMiliSec, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        isLive.postValue(true)
                    }
                }
                liveTimer = timer
                timer.start()
            } else {
                // If the start time has already been reached, the flag is set without starting a
                // timer.
                isLive.postValue(true)
            }
        }
    }

    fun setTimerForEventFinish(endTime: Long) {
        finishTimer?.cancel()
        val currentTimeMiliSec = System.currentTimeMillis()
        if (currentTimeMiliSec > 0) {
            val currentTimeSec = currentTimeMiliSec / 1000
            // Follows the same rule as the start timer, with endTime also given in epoch seconds.
            if (currentTimeSec < endTime) {
                val timeDifMiliSec = (endTime - currentTimeSec) * 1000
                val timer = object : CountDownTimer(timeDifMiliSec, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        eventFinished.postValue(true)
                        Log.e("EventFinished","event over")
                    }
                }
                finishTimer = timer
                timer.start()
            } else {
                eventFinished.postValue(true)
            }
        }
    }

    /**
     * This timer is not stored in a field, so onCleared and later re-arms do not cancel it. Each
     * call posts isLive true after 10 seconds.
     */
    fun setReCheckTimer() {
        val timeDifMiliSec = 10000L
        val timer = object : CountDownTimer(timeDifMiliSec, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                isLive.postValue(true)
            }
        }
        timer.start()
    }

    override fun onCleared() {
        liveTimer?.cancel()
        finishTimer?.cancel()
    }
}

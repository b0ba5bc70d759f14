/*
 * Gives the UI two BrightCove operations: fetching a video's data as LiveData from
 * VideoRepository, and sending an engagement event with a watched duration through
 * VideoRepositoryKot in the background. The field holds the LiveData from the latest fetch and is
 * replaced on each call.
 */
package com.melmetor.tv.app.android.christian.ViewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melmetor.cbntv.app.android.christian.familytv_3.Models.BrightCove.VideoRepositoryKot
import com.melmetor.tv.app.android.christian.data.Repositories.VideoRepository
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BrightCoveViewModel : ViewModel() {
    private var brightCoveResponse: MutableLiveData<BrightCoveAPIResponse>? = null

    /**
     * Each call creates a new repository and gets a new LiveData from it. The cast on return is
     * needed because the field is declared nullable.
     */
    fun getBrightCoveVideo(brightCoveID: String, bcAccount: String): MutableLiveData<BrightCoveAPIResponse> {
        val videoRepository = VideoRepository()
        brightCoveResponse = videoRepository.getBrightCoveVideo(brightCoveID, bcAccount)
        return brightCoveResponse as MutableLiveData<BrightCoveAPIResponse>
    }

    fun sendBrightCoveEngagement(brightCoveID: String, bcAccount: String, duration: Long) {
        // Runs on the IO dispatcher inside viewModelScope, so sending stops if the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {

            var videoRepository= VideoRepositoryKot()
            async {
                videoRepository.sendBrightCoveEngagementEvent(brightCoveID, bcAccount, duration)
            }
        }
    }
}

/*
 * Fetches a video's playback information and builds a Retrofit client for each request, because
 * the policy key header depends on the account. into is the shared callback that turns any
 * Retrofit answer into a single LiveData post; LoginRepository uses it too.
 */
package com.melmetor.tv.app.android.christian.data.Repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.Utils.PolicyUtil;
import com.melmetor.tv.app.android.christian.data.Retrofit.APIInterface;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A video's playback information from Brightcove's Playback API.
 */
public class VideoRepository {

    /**
     * @return the video's playback information, or null when Brightcove can't give it
     */
    public MutableLiveData<BrightCoveAPIResponse> getBrightCoveVideo(String brightcoveId, String bcAccount) {
        MutableLiveData<BrightCoveAPIResponse> video = new MutableLiveData<>();
        String policyKey = PolicyUtil.Companion.getBCPolicyKey(bcAccount);
        // The interceptor adds the account's policy key to the Accept header of every request this
        // client sends.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Accept", "application/json;pk=" + policyKey).build()))
                .build();
        APIInterface api = new Retrofit.Builder()
                .baseUrl(CBNFamily.BRIGHTCOVE_PLAYBACK_HOST + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIInterface.class);
        // The full address is built from the account and video ids; for example, account 123 and
        // video 456 give .../playback/v1/accounts/123/videos/456.
        String url = CBNFamily.BRIGHTCOVE_PLAYBACK_HOST + "/playback/v1/accounts/" + bcAccount + "/videos/" + brightcoveId;
        api.getBrightCoveAPIResponse(url).enqueue(into(video));
        return video;
    }

    /** A callback that posts the answer's body, or null when the call fails. */
    static <T> Callback<T> into(MutableLiveData<? super T> result) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit gives a null body for non-2xx answers, so server errors post null as
                // well.
                result.postValue(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.e(CBNFamily.PACKAGE_NAME, "Service error: " + t);
                // Network and conversion failures post null too, so observers get one value
                // whatever the outcome.
                result.postValue(null);
            }
        };
    }
}

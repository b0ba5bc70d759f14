/*
 * Declares the HTTP endpoints the app calls as a Retrofit service interface: a feed request, video
 * metadata lookups by full URL, and three device-pairing operations. Each method only builds a
 * Call, and nothing is sent until the caller runs execute or enqueue on it. The converters
 * registered on the Retrofit instance turn each response body into the declared result type.
 */
package com.melmetor.tv.app.android.christian.data.Retrofit;

import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {
    /**
     * The path starts with a slash, so it resolves against the host of the base URL rather than
     * against any path the base URL has.
     */
    @POST("/Feeds/Video/svod/account/app_register.aspx")
    Call<String> getFeed();

    /**
     * The whole URL is supplied per call, so an absolute URL here replaces the base URL entirely.
     */
    @GET
    Call<BrightCoveAPIResponse> getBrightCoveAPIResponse(@Url String url);

    @GET
    Call<JSONObject> getBrightCoveAPIResponseString(@Url String url);

    @GET("/feeds/video/tv_apps/pair.aspx?op=getcode")
    Call<Object> getLoginPairingCode(
            @Query("device_id") String device_id,
            @Query("cbntoken") String cbntoken
    );

    /**
     * Same endpoint and query as the method above; only the type the response converter must
     * produce differs.
     */
    @GET("/feeds/video/tv_apps/pair.aspx?op=getcode")
    Call<Integer> getLoginPairingCodeInt(
            @Query("device_id") String device_id,
            @Query("cbntoken") String cbntoken
    );

    @GET("/feeds/video/tv_apps/pair.aspx?op=getstatus")
    Call<Object> getPairingStatus(
            @Query("device_id") String device_id,
            @Query("code") String pair_code,
            @Query("cbntoken") String cbntoken
    );

    @GET("/feeds/video/tv_apps/pair.aspx?op=unpair")
    Call<Object> unLink(
            @Query("device_id") String device_id,
            @Query("contact_id") String contact_id,
            @Query("auth_code") String auth_code,
            @Query("cbntoken") String cbntoken
    );
}
